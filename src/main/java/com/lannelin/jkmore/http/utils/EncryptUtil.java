package com.lannelin.jkmore.http.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
	
	/**
	 * 按指定摘要类型计算摘要
	 * 
	 * @param encryptType
	 * @return 返回MD5和SHA1加密后的字符串
	 */
	private static String messageDigest(String encryptType, byte[] input) {
		try {
			MessageDigest md = MessageDigest.getInstance(encryptType);
			md.update(input);
			byte[] out = md.digest();
			return byte2hex(out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按指定摘要类型计算摘要
	 * 
	 * @param encryptType
	 * @return 返回MD5和SHA1加密后的字符串
	 */
	private static String messageDigest(String encryptType, InputStream inputStream) {
		try {
			MessageDigest md = MessageDigest.getInstance(encryptType);
			byte[] input = new byte[1024000];
			int length = 0;

			while ((length = inputStream.read(input)) > 0) {
				md.update(input, 0, length);
			}
			byte[] out = md.digest();
			return byte2hex(out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按指定摘要类型计算摘要
	 * 
	 * @param encryptType
	 * @param string
	 * @return 返回MD5和SHA1加密后的字符串
	 */
	private static String messageDigest(String encryptType, String string, String encoding) {
		try {
			return messageDigest(encryptType, string.getBytes(encoding == null ? "utf-8" : encoding));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将字节转化为十六进制字符串
	 * 
	 * @param b
	 *            不可为null
	 * @return
	 */
	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toLowerCase();
	}

	/**
	 * 将十六进制字符串转化为字节
	 * 
	 * @param string
	 *            不可为null
	 * @return
	 */
	public static byte[] hex2byte(String string) {
		byte[] b = string.getBytes();
		byte[] b2 = new byte[b.length / 2];
		String item;
		for (int n = 0; n < b.length; n += 2) {
			item = new String(b, n, 2);
			b2[n / 2] = (byte) Integer.parseInt(item, 16);
		}
		return b2;
	}

	/**
	 * 将字符串按utf-8编码转化为字节
	 * 
	 * @param string
	 *            不可为null
	 * @return
	 */
	public static byte[] string2byte(String string) {
		byte[] bs = null;
		try {
			bs = string.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return bs;
	}

	/**
	 * 将字节按utf-8编码转化字符串
	 * 
	 * @param bytes
	 *            不可为null
	 * @return
	 */
	public static String byte2string(byte[] bytes) {
		String s = null;
		if (bytes == null) {
			return s;
		}
		try {
			s = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return s;
	}

	/**
	 * MD5加密
	 * 
	 * @param string
	 *            不可为null
	 * @param encoding 如果为null则按utf-8编码
	 * @return
	 */
	public static final String md5(String string, String encoding) {
		return messageDigest("MD5", string, encoding);
	}

	/**
	 * 用于MD5加密，非分块处理
	 * 
	 * @param string
	 *            不可为null
	 * @return
	 */
	public static final String md5(String string) {
		return messageDigest("MD5", string, "utf-8");
	}

	/**
	 * 用于MD5加密，分块处理
	 * 
	 * @param inputStream
	 *            不可为null
	 * @return
	 */
	public static final String md5(InputStream inputStream) {
		return messageDigest("MD5", inputStream);
	}

	/**
	 * SHA-1加密
	 * 
	 * @param string
	 *            不可为null
	 * @param encoding 如果为null则按utf-8编码
	 * @return
	 */
	public static final String sha1(String string, String encoding) {
		return messageDigest("SHA1", string, encoding);
	}

	/**
	 * 用于SHA-1加密，非分块处理
	 * 
	 * @param string
	 *            不可为null
	 * @return
	 */
	public static final String sha1(String string) {
		return messageDigest("SHA1", string, "utf-8");
	}

	/**
	 * 用于SHA-1加密，分块处理
	 * 
	 * @param inputStream
	 *            不可为null
	 * @return
	 */
	public static final String sha1(InputStream inputStream) {
		return messageDigest("SHA1", inputStream);
	}

	/**
	 * BASE64加密
	 * 
	 * @param source
	 *            不可为null
	 * @return 返回字符串形式
	 */
	public static final String base64Encoding(byte[] source) {
		BASE64Encoder encoder = new BASE64Encoder();
		return encoder.encode(source);
	}

	/**
	 * BASE64加密
	 * 
	 * @param string
	 *            不可为null
	 * @return 返回字符串形式
	 */
	public static final String base64Encoding(String string, String encoding) {
		try {
			byte[] bytes = string.getBytes(encoding);
			return base64Encoding(bytes);
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * 用于BASE64加密
	 * 
	 * @param string
	 *            不可为null
	 * @return
	 */
	public static final String base64EncodingWithUtf8(String string) {
		return base64Encoding(string, "utf-8");
	}

	/**
	 * BASE64解密
	 * 
	 * @param string
	 *            不可为null 如果含有换行符可以解密
	 * @return 返回Byte[]类型
	 */
	public static final byte[] base64Decoding(String string) {
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] bytes = null;
		int lineLength = 76;
		String tmp = string.trim();
		boolean isHaveLineSeparator = tmp.contains("\n");
		try {
			// 含换行符时按每76个字符重新加入\r\n分行
			if (isHaveLineSeparator) {
				int num = tmp.length() / lineLength;
				String s = "";
				for (int i = 0; i < num; i++) {
					s += tmp.substring(lineLength * i, lineLength * (i + 1)) + "\r\n";
				}
				s += tmp.substring(lineLength * num);
				tmp = s;
			}
			bytes = decoder.decodeBuffer(tmp);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * BASE64解密
	 * 
	 * @param string
	 *            不可为null
	 * @param encoding
	 * @return 返回String类型
	 */
	public static final String base64Decoding(String string, String encoding) {
		byte[] bytes = base64Decoding(string);
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 用于BASE64解密
	 * 
	 * @param string
	 *            不可为null
	 * @return
	 */
	public static final String base64DecodingWithUtf8(String string) {
		return base64Decoding(string, "utf-8");
	}

	/**
	 * 获得key密钥
	 * 
	 * @param bytes
	 * @param encryptType
	 * @return
	 */
	private static Key getKey(byte[] bytes, String encryptType) {
		return new SecretKeySpec(bytes, encryptType);
	}

	/**
	 * 获得key密钥
	 * 
	 * @param strKey
	 * @param encryptType
	 * @return
	 */
	private static Key getKey(String strKey, String encryptType) {
		encryptType = encryptType.toUpperCase();
		
		byte[] keyBytes = EncryptUtil.md5(strKey).getBytes();
		byte[] keys = null;
		if ("DES".equals(encryptType)) {
			keys = new byte[8];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = (byte) (keyBytes[i] & keyBytes[i + 1] ^ keyBytes[31 - i] & keyBytes[30 - i]);
			}
		} else if ("AES".equals(encryptType)) {
			keys = new byte[16];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = (byte) (keyBytes[i] ^ keyBytes[31 - i]);
			}
		}
		return getKey(keys, encryptType);
	}

	/**
	 * 加解密
	 * 
	 * @param source
	 * @param encryptMode
	 * @param key
	 * @return
	 */
	private static byte[] cipher(byte[] source, int encryptMode, String encryptType, Key key) {
		byte[] target = null;
		try {
			Cipher cipher = Cipher.getInstance(encryptType);
			cipher.init(encryptMode, key);
			target = cipher.doFinal(source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return target;
	}

	/**
	 * DES加密
	 * 
	 * @param string
	 *            不可为null
	 * @param keyBytes
	 *            不可为null
	 * @return
	 */
	public static final byte[] desEncrypt(String string, byte[] keyBytes) {
		byte[] source = string2byte(string);
		return cipher(source, Cipher.ENCRYPT_MODE, "DES", getKey(keyBytes, "DES"));
	}

	/**
	 * DES加密
	 * 
	 * @param string
	 *            不可为null
	 * @param key
	 *            不可为null
	 * @return
	 */
	public static final byte[] desEncrypt(String string, String key) {
		byte[] source = string2byte(string);
		return cipher(source, Cipher.ENCRYPT_MODE, "DES", getKey(key, "DES"));
	}

	/**
	 * DES解密
	 * 
	 * @param string
	 *            不可为null
	 * @param keyBytes
	 *            不可为null
	 * @return 返回一个string
	 */
	public static final String desDecrypt(String string, byte[] keyBytes) {
		byte[] source = hex2byte(string);
		byte[] target = cipher(source, Cipher.DECRYPT_MODE, "DES", getKey(keyBytes, "DES"));
		return byte2string(target);
	}

	/**
	 * DES解密
	 * 
	 * @param string
	 *            不可为null
	 * @param key
	 *            不可为null
	 * @return
	 */
	public static final String desDecrypt(String string, String key) {
		byte[] source = hex2byte(string);
		byte[] target = cipher(source, Cipher.DECRYPT_MODE, "DES", getKey(key, "DES"));
		return byte2string(target);
	}

	/**
	 * AES加密
	 * 
	 * @param string
	 * @param keyBytes
	 *            不可为null
	 * @return
	 */
	public static final byte[] aesEncrypt(String string, byte[] keyBytes) {
		byte[] source = string2byte(string);
		return cipher(source, Cipher.ENCRYPT_MODE, "AES", getKey(keyBytes, "AES"));
	}

	/**
	 * AES加密
	 * 
	 * @param string
	 *            不可为null
	 * @param key
	 *            不可为null
	 * @return 加密后的字节
	 */
	public static final byte[] aesEncrypt(String string, String key) {
		byte[] source = string2byte(string);
		return cipher(source, Cipher.ENCRYPT_MODE, "AES", getKey(key, "AES"));
	}

	/**
	 * AES解密
	 * 
	 * @param string
	 *            不可为null
	 * @param keyBytes
	 *            不可为null
	 * @return 字符串形式
	 */
	public static final String aesDecrypt(String string, byte[] keyBytes) {
		byte[] source = hex2byte(string);
		byte[] target = cipher(source, Cipher.DECRYPT_MODE, "AES", getKey(keyBytes, "AES"));
		return byte2string(target);
	}

	/**
	 * AES解密
	 * 
	 * @param string
	 *            不可为null
	 * @param key
	 *            不可为null
	 * @return 字符串形式
	 */
	public static final String aesDecrypt(String string, String key) {
		byte[] source = hex2byte(string);
		byte[] target = cipher(source, Cipher.DECRYPT_MODE, "AES", getKey(key, "AES"));
		return byte2string(target);
	}
}
