/*
 * Encodes a tree of boxed primitives, strings, arrays, lists, sets and maps as one tag byte plus
 * payload per value, nesting containers recursively. encode and decode only delegate to writeValue
 * and readValue, and the read helpers rebuild containers as Object[], ArrayList, HashSet or
 * HashMap. For example, a list holding 7 takes 11 bytes: the LIST tag, then the INT tag and four
 * size bytes, then the INT tag and four bytes of 7.
 */
package com.soldato.game.framework.transcoder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultTranscoder implements ITranscoder{
	/**
	 * Every value is one tag byte followed by its payload. These codes are the stream format, so
	 * renumbering them breaks data already written. A null is the NULL tag alone.
	 */
	private static final int NULL = 0, BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5,
			DOUBLE = 6, BOOL = 7, STRING = 8, ARRAY = 9, LIST = 10, SET = 11,
			MAP = 12;

	@Override
	public void encode(DataOutputStream out, Object obj) throws IOException {
		writeValue(out, obj);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException {
		return readValue(in);
	}

	/**
	 * Each branch writes its tag before the payload so readValue can pick the matching reader. A
	 * type outside this list, such as Character, throws IOException; inside a container, that
	 * container's tag, size and earlier elements are already in the stream by then.
	 */
	private void writeValue(DataOutputStream out, Object value)
			throws IOException {
		if (value == null) {
			out.writeByte(NULL);
			return;
		}
		if (value instanceof Byte) {
			out.writeByte(BYTE);
			out.writeByte((Byte) value);
		} else if (value instanceof Short) {
			out.writeByte(SHORT);
			out.writeShort((Short) value);
		} else if (value instanceof Integer) {
			out.writeByte(INT);
			out.writeInt((Integer) value);
		} else if (value instanceof Long) {
			out.writeByte(LONG);
			out.writeLong((Long) value);
		} else if (value instanceof Float) {
			out.writeByte(FLOAT);
			out.writeFloat((Float) value);
		} else if (value instanceof Double) {
			out.writeByte(DOUBLE);
			out.writeDouble((Double) value);
		} else if (value instanceof Boolean) {
			out.writeByte(BOOL);
			out.writeBoolean((Boolean) value);
		} else if (value instanceof String) {
			out.writeByte(STRING);
			out.writeUTF((String) value);
		} else if (value.getClass().isArray()) {
			out.writeByte(ARRAY);
			int len = Array.getLength(value);
			// The length is boxed to Integer and goes through writeValue, so it carries the INT
			// tag that readSize requires.
			writeValue(out, len);
			for (int i = 0; i < len; i++) {
				writeValue(out, Array.get(value, i));
			}
		} else if (value instanceof List<?>) {
			out.writeByte(LIST);
			List<?> list = (List<?>) value;
			writeValue(out, list.size());
			for (Object v : list) {
				writeValue(out, v);
			}
		} else if (value instanceof Set<?>) {
			out.writeByte(SET);
			Set<?> set = (Set<?>) value;
			writeValue(out, set.size());
			for (Object v : set) {
				writeValue(out, v);
			}
		} else if (value instanceof Map<?, ?>) {
			out.writeByte(MAP);
			Map<?, ?> map = (Map<?, ?>) value;
			writeValue(out, map.size());
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				writeValue(out, entry.getKey());
				writeValue(out, entry.getValue());
			}
		} else {
			throw new IOException("Unsupported type: " + value.getClass().getName());
		}
	}

	/**
	 * The tag byte chooses the reader; reaching end of stream on the tag or any payload surfaces
	 * as EOFException from DataInputStream.
	 */
	private Object readValue(DataInputStream in) throws IOException {
		byte type = in.readByte();
		if (type == BYTE) {
			return in.readByte();
		} else if (type == SHORT) {
			return in.readShort();
		} else if (type == INT) {
			return in.readInt();
		} else if (type == LONG) {
			return in.readLong();
		} else if (type == FLOAT) {
			return in.readFloat();
		} else if (type == DOUBLE) {
			return in.readDouble();
		} else if (type == BOOL) {
			return in.readBoolean();
		} else if (type == STRING) {
			return in.readUTF();
		} else if (type == ARRAY) {
			return readArray(in);
		} else if (type == LIST) {
			return readList(in);
		} else if (type == SET) {
			return readSet(in);
		} else if (type == MAP) {
			return readMap(in);
		}
		// NULL or an unknown tag consumes only that byte and yields null.
		return null;
	}

	/**
	 * Accepts only an INT-tagged, non-negative value, so a size written with a SHORT or NULL tag,
	 * or -1, throws; a NULL tag, for example, gives "Invalid collection size: null".
	 */
	private int readSize(DataInputStream in) throws IOException {
		Object value = readValue(in);
		if (!(value instanceof Integer) || (Integer) value < 0) {
			throw new IOException("Invalid collection size: " + value);
		}
		return (Integer) value;
	}

	/**
	 * Element types are not recorded, so the result is always an Object[] of boxed values; an
	 * int[]{1, 2} comes back as Object[]{1, 2}.
	 */
	private Object readArray(DataInputStream in) throws IOException {
		int len = readSize(in);
		Object[] array = new Object[len];
		for (int i = 0; i < len; i++) {
			array[i] = readValue(in);
		}
		return array;
	}

	private List<?> readList(DataInputStream in) throws IOException {
		int size = readSize(in);
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < size; i++) {
			list.add(readValue(in));
		}
		return list;
	}

	private Set<?> readSet(DataInputStream in) throws IOException {
		int size = readSize(in);
		Set<Object> set = new HashSet<Object>();
		for (int i = 0; i < size; i++) {
			set.add(readValue(in));
		}
		return set;
	}

	private Map<?, ?> readMap(DataInputStream in) throws IOException {
		int size = readSize(in);
		Map<Object, Object> map = new HashMap<Object, Object>();
		for (int i = 0; i < size; i++) {
			// Java evaluates arguments left to right, so the key is read before its value, as
			// writeValue emits them; a repeated key keeps the last value read.
			map.put(readValue(in), readValue(in));
		}
		return map;
	}

}
