package org.zalretec.sbp.services.app;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All state is static: init refills the tables on every call, and one buffer is shared by every
 * caller.
 */
public class Base64 {

	// encoding table
	static byte[] encodeTable = new byte[64];

	// decoding table
	static int[] decodeTable = new int[128];

	static StringBuffer buffer ;
	
	/**
	 *Encode the string to base64
	 */
	public static String encode(String theString) throws IOException {
		// The string's bytes come from the platform default charset.
		return encode(new ByteArrayInputStream(theString.getBytes()));
	} // end public String encode()

	/**
	 *encode the input data producing a base 64 encoded string.
	 *
	 *@return a string containing the base 64 encoded data.
	 */
	public static String encode(InputStream in) throws IOException {
		init();
		buffer = new StringBuffer();
		int b0, b1, b2;
		int lineLength = 0;
		int endCount = 0;
		// Each pass reads up to three bytes; a missing byte counts as zero and raises endCount.
		// E.g. bytes 77, 97, 110 give indices 19, 22, 5, 46.
		while (endCount == 0) {
			if ((b0 = in.read()) == -1) {
				b0 = 0;
				endCount = 1;
			}
			if ((b1 = in.read()) == -1) {
				b1 = 0;
				endCount++;
			}
			if ((b2 = in.read()) == -1) {
				b2 = 0;
				endCount++;
			}
			byte c0 = Base64.encodeTable[b0 >> 2];
			byte c1 = Base64.encodeTable[(b0 & 0x3) << 4 | b1 >> 4];
			byte c2 = Base64.encodeTable[(b1 & 0xf) << 2 | b2 >> 6];
			byte c3 = Base64.encodeTable[b2 & 0x3f];
			// A newline goes before every 20th group, so full lines hold 76 characters.
			if (lineLength == 76) {
				lineLength = 0;
				buffer.append("\n");
			}
			// One missing byte pads the last symbol, two pad the last two. Input ending on a
			// three-byte boundary, or empty input, reaches endCount 3 and appends nothing more.
			if (endCount >= 1) {
				c3 = (byte) '=';
			}
			if (endCount == 2) {
				c2 = (byte) '=';
			}
			if (endCount < 3) {
				buffer.append("" + (char) c0 + (char) c1 + (char) c2 + (char) c3);
			}
			lineLength += 4;
		}
		buffer.append("");
		return buffer.toString();
	} // end public String encode(InputStream in) throws IOException

	/**
	 * Decode the string from base 64 encoded
	 */
	public static String decode(String theString) throws IOException {
		return decode(new ByteArrayInputStream(theString.getBytes()));
	} // end public static String decode(String theString)

	/**
	 *decode the base 64 encoded input data; characters outside the
	 *base 64 alphabet are skipped.
	 *@return a string representing the decoded data.
	 */
	public static String decode(InputStream in) throws IOException {
		init();
		buffer = new StringBuffer();
		int b0 = 0, b1 = 0, b2 = 0;
		int ch = 0;
		int i = 0;
		int count = 0;

		for (;;) {
			ch = in.read();
			// The range check keeps the decodeTable index in bounds; '=', newlines and every other
			// non-alphabet character map to -1 and are skipped.
			if (ch >= 0 && ch < 128 && (i = decodeTable[ch]) != -1) {
				if (count % 4 == 0) {
					b0 = i << 2;
				} else if (count % 4 == 1) {
					b0 = b0 | (i >> 4);
					b1 = (i & 0xf) << 4;
				} else if (count % 4 == 2) {
					b1 = b1 | (i >> 2);
					b2 = (i & 0x3) << 6;
				} else {
					b2 = b2 | i;
				}
				count++;
				if (count % 4 == 0) {
					// Every four symbols yield three chars, each in 0–255.
					buffer.append("" + (char) b0 + (char) b1 + (char) b2);
				}
			}
			if (ch == -1) {				
				break;
			}
		}
		// A trailing group of three symbols gives two chars, of two symbols one char; a single
		// leftover symbol is dropped.
		if (count % 4 == 3) {
			buffer.append("" + (char) b0 + (char) b1);
		} else if (count % 4 == 2) {
			buffer.append("" + (char) b0);
		}
		return buffer.toString();
	} // end public String decode()

	/**
	 * initialize the encoding and decoding tables
	 */
	public static void init() {
		int i;
		for (i = 0; i < 26; i++) {
			Base64.encodeTable[i] = (byte) ('A' + i);
		}
		for (i = 0; i < 26; i++) {
			Base64.encodeTable[26 + i] = (byte) ('a' + i);
		}
		for (i = 0; i < 10; i++) {
			Base64.encodeTable[52 + i] = (byte) ('0' + i);
		}
		Base64.encodeTable[62] = (byte) '+';
		Base64.encodeTable[63] = (byte) '/';
		for (i = 0; i < 128; i++) {
			Base64.decodeTable[i] = -1;
		}
		for (i = 0; i < 64; i++) {
			// All encodeTable entries are ASCII, so they index decodeTable within its 128 slots.
			Base64.decodeTable[Base64.encodeTable[i]] = i;
		}
	} // end public static void init()

	public static void main(String args[]) throws IOException {
		// "-u file" decodes that file; any other arguments encode the file named first.
		if (args.length == 2 && args[0].equals("-u")) {
			System.out.print(decode(new FileInputStream(args[1])));
		} else {
			System.out.print(encode(new FileInputStream(args[0])));
		}
		System.out.flush();
	} // end public static void main(String args[]) throws IOException

}
