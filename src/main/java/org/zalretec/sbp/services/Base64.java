package org.zalretec.sbp.services;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 encoder and decoder
 */
public class Base64 {
	
	// Class Vars

	static byte [] code = new byte [64];
	/**
	 * The table covers only codes 0 to 127; decode skips higher bytes before indexing.
	 */
	static int [] decode = new int [128]; 
	static StringBuffer buf; 

	public static String encode (String theString) throws IOException {
		// getBytes uses the platform default charset, so the encoded output depends on it.
		return encode(new ByteArrayInputStream(theString.getBytes()));
	}
	
	/**
	 * Encodes the stream as Base64, breaking lines after 76 characters
	 * @param in
	 * @return
	 * @throws java.io.IOException
	 */
	public static String encode (InputStream in) throws java.io.IOException {

		// The static tables start zeroed and are rebuilt on every call.
		init();

		buf = new StringBuffer();

		int c,d,e;           // 8-bit bytes
		int u,v,w,x;         // 6-bit chars
		int k = 0;           // char count
		int end = 0;         // signal end of input

		while (end==0) {
			// end counts the missing bytes in this group: 1 means two bytes were read, 2 means
			// one, and 3 means none.
			if ((c = in.read()) == -1) { c = 0; end=1; }
			if ((d = in.read()) == -1) { d = 0; ++end; }
			if ((e = in.read()) == -1) { e = 0; ++end; }

			u = code[c >> 2];
			v = code[((c & 3) << 4) | (d >> 4)];
			w = code[((d & 15) << 2) | (e >> 6)];
			x = code[e & 63];
			// A newline is written before a group once the current line holds 76 characters.
			if (k == 76) {
				k = 0;
				buf.append("\n");
			}

			/*  This is from the MIME specs...
						referred to as redundant encoding


	      Special processing is performed if fewer than 24 bits are
	      available at the end of the data being encoded.  A full encoding
	      quantum is always completed at the end of a body.  When fewer than
	      24 input bits are available in an input group, zero bits are added
	      (on the right) to form an integral number of 6-bit groups.  Padding
	      at the end of the data is performed using the "=" character.

	      Since all base64 input is an integral number of octets, only the
	      following cases can arise:

	         (1) The final quantum of encoding input is an integral
	             multiple of 24 bits; here, the final unit of encoded
			         output will be an integral multiple of 4 characters
			         with no "=" padding.

	         (2) The final quantum of encoding input is exactly 8 bits;
			         here, the final unit of encoded output will be two
				       characters followed by two "=" padding characters.

	         (3) The final quantum of encoding input is exactly 16 bits;
			         here, the final unit of encoded output will be three
				       characters followed by one "=" padding character.

			 */

			if (end >= 1) x = (byte) '=';
			// A single trailing byte gives two characters and two '=' signs; an empty group
			// appends nothing.
			if (end == 2) w = (byte) '=';
			if (end < 3) buf.append(""+(char)u+(char)v+(char)w+(char)x);
			k += 4;
		}

		buf.append("");
		return buf.toString();
	}

	public static String decode (String theString) throws IOException {
		return decode(new ByteArrayInputStream(theString.getBytes()));
	}
	
	/**
	 * Decodes Base64 text read from the stream; other characters are skipped
	 * @param in
	 * @return
	 * @throws java.io.IOException
	 */
	public static String decode(InputStream in) throws java.io.IOException {

		init();

		buf = new StringBuffer();

		int c=0,          // first decoded byte
		d=0,          // second decoded byte
		e=0,          // third decoded byte
		f=0,          // next encoded character
		i=0,          // temporary for decode[f]
		n=0;          // count of valid encoded characters read

		// decode until end of stream

		do {
			// Characters outside the alphabet, such as '=' and newlines, map to -1 and are
			// skipped, as are bytes of 128 and above.
			if ((f = in.read()) >= 0 && f < decode.length) {
				if ((i = decode[f]) != -1) {
					if (n%4 == 0) {
						// first of four characters
						c = i << 2;
					} else if (n%4 == 1) {
						// second of four characters
						c |= i >> 4;
						d = (i&0xf) << 4;
					} else if (n%4 == 2) {
						// third of four characters
						d |= i >> 2;
						e = (i&0x3) << 6;
					} else {
						// fourth character
						e |= i;
					}
					++n;
					// Every fourth character completes a group and
					// we can emit three characters
					if (n%4 == 0) {buf.append (""+(char)c+(char)d+(char)e);}
				}
			}
		} while (f != -1);


		// Handle the end of the string appropriately.

		if (n%4 == 3) {
			// Three leftover characters give two bytes and two give one. A single leftover
			// character is dropped.
			buf.append (""+(char)c+(char)d);
		} else if (n%4 == 2) {
			buf.append (""+(char)c);
		}

		return buf.toString();
	}


	public static void init() {
		int i;
		for (i = 0; i < 26; ++i) code[i] = (byte) ('A' + i);
		for (i = 0; i < 26; ++i) code[26+i] = (byte) ('a' + i);
		for (i = 0; i < 10; ++i) code[52+i] = (byte) ('0' + i);
		code[62] = (byte) '+';
		code[63] = (byte) '/';

		for (i = 0; i < 128; ++i) decode[i] = -1;
		// Every alphabet character is ASCII, so each index stays below 128.
		for (i = 0; i < 64; ++i) decode[code[i]] = i;
	}

	public static void main (String[] args) throws java.io.IOException {
		// "-u file" decodes; otherwise args[0] is encoded, and with no arguments it throws
		// ArrayIndexOutOfBoundsException.
		if (args.length == 2 && args[0].equals("-u")) {
			System.out.print(decode(new FileInputStream (args[1])));
		} else {
			System.out.print(encode(new FileInputStream (args[0])));
		}
		System.out.flush();
	}

}
