/*
 * Checks that DefaultTranscoder round-trips mixed and nested values and rejects bad input. Also
 * checks that each typed transcoder writes just its value's bytes with no marker, since
 * MsgPackParser lays out fields by order alone.
 */
package com.soldato.game.framework.transcoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class TranscoderTest {

	private static byte[] encode(ITranscoder transcoder, Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		transcoder.encode(new DataOutputStream(bytes), value);
		return bytes.toByteArray();
	}

	private static Object decode(ITranscoder transcoder, byte[] bytes) throws IOException {
		return transcoder.decode(new DataInputStream(new ByteArrayInputStream(bytes)));
	}

	@Test
	public void nestedValueWithEveryTagSurvivesARoundTrip() throws IOException {
		// One element of each supported kind, plus null, nesting and a String placed right after
		// the array to check that decoding resumes correctly after it.
		List<Object> value = new ArrayList<Object>(Arrays.<Object> asList((byte) 1, (short) 2, 3, 4L, 5f, 6d, true, null, "s",
				new Object[] { 7, "a", 8L }, "after the array", new HashSet<Object>(Arrays.asList("x", "y")),
				Collections.singletonMap("k", Arrays.asList(9, 10))));

		@SuppressWarnings("unchecked")
		List<Object> decoded = (List<Object>) decode(new DefaultTranscoder(), encode(new DefaultTranscoder(), value));

		// List.equals compares arrays by identity, so the array at index 9 is compared by content
		// and removed from both lists first. This also needs the decoded list to allow remove.
		assertArrayEquals(new Object[] { 7, "a", 8L }, (Object[]) decoded.remove(9));
		value.remove(9);
		assertEquals(value, decoded);
	}

	@Test
	public void badSizeOrUnsupportedElementThrowsAndUnknownTagIsNull() throws IOException {
		try {
			// The StringBuilder comes first, so encoding fails on it before the int is reached.
			encode(new DefaultTranscoder(), Arrays.asList(new StringBuilder("not a wire type"), 1));
			fail("unsupported element written");
		} catch (IOException expected) {
		}
		// Each array carries a size the decoder is expected to reject with an IOException.
		byte[][] badSizes = { { 10, 2, 0, 1 }, { 11, 3, -1, -1, -1, -1 } };
		for (byte[] bytes : badSizes) {
			try {
				decode(new DefaultTranscoder(), bytes);
				fail("size accepted: " + Arrays.toString(bytes));
			} catch (IOException expected) {
			}
		}
		// A lone byte that is not a known tag is expected to yield null rather than an exception.
		assertNull(decode(new DefaultTranscoder(), new byte[] { 99 }));
	}

	@Test
	public void typedTranscodersWriteOnlyTheirOwnBytes() throws IOException {
		ITranscoder[] transcoders = { new BooleanTranscoder(), new ByteTranscoder(), new ShortTranscoder(), new IntegerTranscoder(),
				new LongTranscoder(), new FloatTranscoder(), new DoubleTranscoder(), new StringTranscoder() };
		Object[] values = { true, (byte) -3, (short) 300, 70000, 1L << 40, 1.5f, -2.25d, "héllo" };
		// Exact byte counts per value, e.g. "héllo" takes 8: 2 for the length and 6 for the text,
		// since é takes two bytes.
		int[] sizes = { 1, 1, 2, 4, 8, 4, 8, 8 };
		for (int i = 0; i < transcoders.length; i++) {
			byte[] bytes = encode(transcoders[i], values[i]);
			assertEquals(values[i].toString(), sizes[i], bytes.length);
			assertEquals(values[i], decode(transcoders[i], bytes));
		}
	}
}
