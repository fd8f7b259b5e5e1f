package com.brasatec.android.sdk.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EndianConvertor {
	
	// re-jig the endianess of the passed in integer
	public static int swapEndian(int bigEndianInt) {
	    // Writes the bytes big-endian, then reads them back little-endian: 0x01020304 becomes
	    // 0x04030201.
	    ByteBuffer buf = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(bigEndianInt).order(ByteOrder.LITTLE_ENDIAN);
	    ((Buffer) buf).flip();
	    return buf.getInt();
	}

}
