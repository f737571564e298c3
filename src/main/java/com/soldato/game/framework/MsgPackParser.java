/*
 * Both directions walk the same field list from fieldsOf and pick each field's transcoder through
 * transcoderOf, so a request or response class is its own wire layout. Reordering, adding or
 * annotating fields changes the bytes. Transcoders are looked up in a static map filled once at
 * class load, keyed by both primitive and wrapper types. A failure in either direction surfaces as
 * a GameException carrying the cause.
 */
package com.soldato.game.framework;

import com.soldato.base.msg.MsgPack;
import com.soldato.game.framework.annotation.DefaultValue;
import com.soldato.game.framework.annotation.FieldType;
import com.soldato.game.framework.annotation.Ignore;
import com.soldato.game.framework.bean.GameRequest;
import com.soldato.game.framework.bean.GameResponse;
import com.soldato.game.framework.exception.GameException;
import com.soldato.game.framework.transcoder.BooleanTranscoder;
import com.soldato.game.framework.transcoder.ByteTranscoder;
import com.soldato.game.framework.transcoder.DefaultTranscoder;
import com.soldato.game.framework.transcoder.DoubleTranscoder;
import com.soldato.game.framework.transcoder.FloatTranscoder;
import com.soldato.game.framework.transcoder.ITranscoder;
import com.soldato.game.framework.transcoder.IntegerTranscoder;
import com.soldato.game.framework.transcoder.LongTranscoder;
import com.soldato.game.framework.transcoder.ShortTranscoder;
import com.soldato.game.framework.transcoder.StringTranscoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

/**
 * Decodes a MsgPack body into a GameRequest and encodes a GameResponse into a MsgPack: the fields
 * the class declares, in declaration order, each with the transcoder for its type. Static fields
 * and fields marked @Ignore are skipped; @FieldType picks the transcoder's type; a @DefaultValue
 * field that the body ends before takes its default.
 */
public class MsgPackParser {
	private static final ITranscoder DEFAULT_TRANSCODER = new DefaultTranscoder();
	private static final Map<Class<?>, ITranscoder> TRANSCODERS = new HashMap<Class<?>, ITranscoder>();

	static {
		// Both keys are needed because field.getType() gives int.class for an int field but
		// Integer.class for an Integer field.
		register(new BooleanTranscoder(), boolean.class, Boolean.class);
		register(new ByteTranscoder(), byte.class, Byte.class);
		register(new ShortTranscoder(), short.class, Short.class);
		register(new IntegerTranscoder(), int.class, Integer.class);
		register(new LongTranscoder(), long.class, Long.class);
		register(new FloatTranscoder(), float.class, Float.class);
		register(new DoubleTranscoder(), double.class, Double.class);
		// String has no primitive form, so it is put under the same key twice.
		register(new StringTranscoder(), String.class, String.class);
	}

	private static void register(ITranscoder transcoder, Class<?> type, Class<?> wrapper) {
		TRANSCODERS.put(type, transcoder);
		TRANSCODERS.put(wrapper, transcoder);
	}

	public static GameRequest decodeRequest(Class<?> reqClass, MsgPack pack) {
		try {
			// Needs a public no-argument constructor, since getConstructor finds no other.
			GameRequest req = (GameRequest) reqClass.getConstructor().newInstance();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(pack.getBody()));
			for (Field field : fieldsOf(reqClass)) {
				DefaultValue defaultValue = field.getAnnotation(DefaultValue.class);
				// A default is used only once the body is used up; while bytes remain, an
				// annotated field is read from the body like any other. E.g. a ScoreRequest body
				// of "ann" then 7 leaves nothing for level, which takes 3.
				if (defaultValue != null && in.available() == 0) {
					field.set(req, valueOf(field.getType(), defaultValue.value()));
				} else {
					// With no default and no bytes left, this read fails and the failure is
					// wrapped below, as the dispatcher test's short body shows.
					field.set(req, transcoderOf(field).decode(in));
				}
			}
			return req;
		} catch (Exception e) {
			// Any failure, from a missing constructor to a short body, is reported against the
			// message ID and the target class.
			throw new GameException("cannot decode message " + pack.getMsgID() + " into " + reqClass.getName(), e);
		}
	}

	public static MsgPack encodeResponse(GameResponse resp) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			// getDeclaredFields returns no inherited fields, so whatever GameResponse holds, such
			// as the sessions, is never written.
			for (Field field : fieldsOf(resp.getClass())) {
				transcoderOf(field).encode(out, field.get(resp));
			}
		} catch (Exception e) {
			throw new GameException("cannot encode " + resp.getClass().getName(), e);
		}
		// No user ID is set here, so the frame carries MsgPack's default of 0, as the dispatcher
		// test expects.
		MsgPack pack = new MsgPack(resp.getResponseMsgID());
		pack.setBody(body.toByteArray());
		return pack;
	}

	private static List<Field> fieldsOf(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : cls.getDeclaredFields()) {
			// Without this, a static field such as ScoreRequest.ID would take bytes from the body.
			// @Ignore fields keep their initial value, e.g. note stays "untouched".
			if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)) {
				continue;
			}
			// The fields are usually private; without this, field.get and field.set throw
			// IllegalAccessException.
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static ITranscoder transcoderOf(Field field) {
		Class<?> type = field.getType();
		FieldType fieldType = field.getAnnotation(FieldType.class);
		// Object.class is taken to mean no type was given. E.g. an Object field marked
		// Integer.class is written by IntegerTranscoder as 4 bytes.
		if (fieldType != null && fieldType.type() != Object.class) {
			type = fieldType.type();
		}
		ITranscoder transcoder = TRANSCODERS.get(type);
		return transcoder == null ? DEFAULT_TRANSCODER : transcoder;
	}

	/** Converts a @DefaultValue string through the valueOf(String) of the field's (wrapper) type. */
	private static Object valueOf(Class<?> type, String value) throws Exception {
		if (type == String.class) {
			return value;
		}
		// For "3" on an int field this calls Integer.valueOf("3"), and field.set unboxes the
		// result. A type without a static valueOf(String) throws, which decodeRequest wraps in a
		// GameException.
		return ClassUtils.primitiveToWrapper(type).getMethod("valueOf", String.class).invoke(null, value);
	}
}
