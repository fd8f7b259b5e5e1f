package com.brasatec.android.sdk;

import static org.junit.Assert.assertEquals;

import com.brasatec.android.sdk.enums.MissionState;
import com.brasatec.android.sdk.util.EndianConvertor;

import org.junit.Test;

/**
 * Plain unit checks of byte swapping and of how mission states print.
 */
public class UtilTest {
	@Test
	public void swapEndianReversesTheBytes() {
		// 0x12345678 becomes 0x78563412: bytes 12 34 56 78 come back as 78 56 34 12.
		assertEquals(0x78563412, EndianConvertor.swapEndian(0x12345678));
		assertEquals(0x000000FF, EndianConvertor.swapEndian(0xFF000000));
	}

	@Test
	public void missionStatesPrintAsTheirNames() {
		for (MissionState state : MissionState.values())
			assertEquals(state.name(), state.toString());
	}
}
