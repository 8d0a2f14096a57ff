// Stand-in for the Decoder.BASE64Decoder class of a BASE64 library the app shipped as a jar (not
// served by any registry): decodeBuffer(String) as called by http/utils/EncryptUtil, handed on to
// java.util.Base64's MIME decoder, which skips the "\r\n" line breaks EncryptUtil puts back in.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
