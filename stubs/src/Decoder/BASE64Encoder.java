// Stand-in for the Decoder.BASE64Encoder class of a BASE64 library the app shipped as a jar (not
// served by any registry): encode(byte[]) as called by http/utils/EncryptUtil, handed on to
// java.util.Base64 (one line, no MIME line breaks).
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
