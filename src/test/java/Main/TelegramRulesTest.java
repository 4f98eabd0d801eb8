/*
 * Builds device answers the way the gateway stores them and checks the frame's predicates against
 * them: CRC, frame type with frame counter, the answer bit in the command, and the gateway UID.
 * Each check pairs a well-formed answer with a copy changed in one place. Two further tests fix
 * how payload indexes and ranges behave on frames holding only a header, or a header plus two
 * bytes.
 */
package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules every device job applies to an answer: CRC, frame type, frame counter and UID, each
 * with one answer that fails it.
 */
class TelegramRulesTest {

	private static final int[] DEVICE_UID = { 0x12, 0x34, 0x56 };
	private static final int[] TPG_UID = { 0x00, 0x01, 0x02, 0x03 };

	/** A device's answer as the gateway stores it: the DCW frame's CRCs, no trailing LRC byte */
	private static EtmsFrame answer(int fc, int ft, int cmd) {
		// The data carries bytes 1 to 3 of the gateway UID, then the command byte, then a value
		// byte.
		int[] data = { TPG_UID[1], TPG_UID[2], TPG_UID[3], cmd, 0x07 };
		DCWTelegramFrame dcw = new DCWTelegramFrame(DEVICE_UID, 0xC3, fc, ft, data, 0);
		EtmsFrame f = new EtmsFrame(Globals.FT_s, 1);
		f.setData(dcw);
		String hex = f.getTelegramHex();
		// Cuts the last three characters, one space-separated byte, from the telegram hex.
		return new EtmsFrame(hex.substring(0, hex.length() - 3));
	}

	private static EtmsFrame changed(EtmsFrame f, int index, int value) {
		// The hex starts with a space, which is dropped so that split yields one token per byte
		// and index 0 is the first byte of the telegram.
		String[] t = f.getTelegramHex().substring(1).split(" ");
		t[index] = String.format("%02X", value);
		// Rebuilds the leading space so the parser sees the same layout as the original.
		return new EtmsFrame(" " + String.join(" ", t));
	}

	@Test
	void crcOfAnAnswerIsCheckedOverItsDcwBytes() {
		EtmsFrame ok = answer(5, 9, 0x41);
		assertTrue(ok.isCrcOK());
		assertFalse(changed(ok, 24, 0x08).isCrcOK(), "a changed value byte");
		assertFalse(changed(ok, ok.getLength() - 1, 0x00).isCrcOK(), "a changed CRC2 byte");
	}

	@Test
	void frameTypeAndFrameCounterDecideTheKindOfAnswer() {
		// In these answers, frame type 9 is an answer, 10 a DCW acknowledgement and 11 a negative
		// acknowledgement, each tied to frame counter 5.
		EtmsFrame ok = answer(5, 9, 0x41);
		assertTrue(ok.isFrameTyp(Globals.FT_s));
		assertFalse(ok.isFrameTyp(Globals.FT_ACK));
		assertTrue(ok.isSafetyAnswerWith(5));
		assertFalse(ok.isSafetyAnswerWith(6), "an answer to another frame counter");
		assertTrue(answer(5, 10, 0x41).isSafetyAck(5));
		assertFalse(answer(5, 9, 0x41).isSafetyAck(5), "an answer is no DCW acknowledgement");
		assertTrue(answer(5, 11, 0x41).isSafetyNack(5));
		assertTrue(ok.isSafetyWriteAnswerOK(5));
		// 0x01 differs from 0x41 only in bit 0x40, and 0x61 adds bit 0x20 to 0x41.
		assertFalse(answer(5, 9, 0x01).isSafetyWriteAnswerOK(5), "no answer bit in the command");
		assertFalse(answer(5, 9, 0x61).isSafetyWriteAnswerOK(5), "parameter not present");
	}

	@Test
	void answerMustNameTheGatewayUid() {
		EtmsFrame ok = answer(5, 9, 0x41);
		// The expected UID is given in reverse of the order answer() writes it: bytes 3, 2, 1.
		assertTrue(ok.isUidOk(new int[] { TPG_UID[3], TPG_UID[2], TPG_UID[1] }));
		assertFalse(ok.isUidOk(new int[] { TPG_UID[3], TPG_UID[2], 0x09 }));
	}

	@Test
	void payloadIndexesCountFromD0AndEndAtTheLastSetByte() {
		EtmsFrame f = new EtmsFrame(Globals.FT_s, 1);
		// A byte past the payload reads as 256, a value no real byte can take.
		assertEquals(256, f.getDataByteAt(0), "a frame holding only the header");
		assertEquals("", f.getDataStringAt(0));
		f.setData(new int[] { 0x41, 0x07 });
		assertEquals(0x07, f.getDataByteAt(1));
		assertEquals(256, f.getDataByteAt(2));
		assertEquals(" 07", f.getDataStringAt(1));
		assertEquals("", f.getDataStringAt(2));
		// The second argument is a count, not an end index: start 0 with count 2 gives both bytes,
		// while start 1 with count 2 would need index 2, so the whole result is empty rather than
		// partial.
		assertEquals(" 41 07", f.getDataStringAt(0, 2));
		assertEquals("", f.getDataStringAt(1, 2), "a range past the payload");
	}

	@Test
	void payloadLoadedIntoAFreshFrameCountsTheHeader() {
		// The frame is built without a frame type, and the header still counts when the payload is
		// set.
		EtmsFrame f = new EtmsFrame();
		f.setAnAdr(new int[] { 0x0C, 0x0B, 0x0A });
		f.setData(new int[] { 0x41, 0x07 });
		assertTrue(f.isTelegramOk());
		assertEquals(" 41 07", f.getData());
		EtmsFrame g = new EtmsFrame();
		DCWTelegramFrame dcw = new DCWTelegramFrame(DEVICE_UID, 0xC3, 5, 9, new int[] { 0x41 }, 0);
		g.setData(dcw);
		// A DCW frame set as data is stored as its own telegram hex, unchanged.
		assertEquals(dcw.getTelegramHex(), g.getData());
	}
}
