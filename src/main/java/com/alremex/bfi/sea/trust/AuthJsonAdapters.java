package com.alremex.bfi.sea.trust;

import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAChallengeKeyData;
import com.alremex.bfi.sea.protocol.common.SEAFingerprintAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.protocol.common.SEAUserData;

import shield.runtime.decoder.BlockDecoder;
import shield.runtime.decoder.CharDecoder;
import shield.runtime.decoder.KeyStream;
import support.text.codec.GridMath;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class AuthJsonAdapters {

  public static byte highNibble(byte value) {
    return (byte) ((value & 0xFF) >> 4);
  }

  public static byte lowNibble(byte value) {
    return (byte) (value & 0x0F);
  }

  public static final class AuthContextAdapter implements JsonDeserializer, JsonSerializer {

    private static int primaryCounter = 1;
    private static int secondaryCounter;
    private static char[] keyTable = {};
    private static long keyMask = 1886757020999169325L;

    // Decodes an obfuscated JSON member name.
    private static String decode(char seed, int length, int offset) {
      int step = primaryCounter + 39;
      secondaryCounter = step % 128;
      char[] decoded;
      int index;
      if (step % 2 != 0) {
        decoded = new char[length];
        index = 1;
      } else {
        decoded = new char[length];
        index = 0;
      }
      while (index < length) {
        int loopStep = secondaryCounter + 39;
        primaryCounter = loopStep % 128;
        if (loopStep % 2 == 0) {
          decoded[index] = (char) (int) ((keyTable[offset - index] ^ index - keyMask) + seed);
          index += 106;
          continue;
        }
        decoded[index] = (char) (int) (keyTable[offset + index] ^ index * keyMask ^ seed);
        index++;
      }
      return new String(decoded);
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
      JsonObject json = (JsonObject) element;
      SEAAuthContext context = new SEAAuthContext();
      context.setAcceptanceHTML(json
          .get(decode('\0', 14, 13).intern())
          .getAsString());
      context.setTransactionId(json
          .get(decode('\u6ada', 13, 0).intern())
          .getAsString());
      int step = secondaryCounter + 117;
      primaryCounter = step % 128;
      if (step % 2 != 0) {
        return context;
      }
      try {
        int unused = 20 / 0;
        return context;
      } catch (Throwable e) {
        throw e;
      }
    }

    @Override
    public final JsonElement serialize(Object source, Type type, JsonSerializationContext serializationContext) {
      SEAAuthContext context = (SEAAuthContext) source;
      JsonObject json = new JsonObject();
      json.add(decode('\u6ada', 13, 0).intern(),
          serializationContext.serialize(context.getTransactionId()));
      json.add(decode('\0', 14, 13).intern(),
          serializationContext.serialize(context.getAcceptanceHTML()));
      int step = secondaryCounter + 45;
      primaryCounter = step % 128;
      if (step % 2 == 0) {
        try {
          int unusedLength = ((Object[]) null).length;
          return json;
        } catch (Throwable e) {
          throw e;
        }
      }
      return json;
    }
  }

  public static final class FingerprintAuthDataAdapter implements JsonDeserializer, JsonSerializer {

    private static int secondaryCounter;
    private static int primaryCounter = 1;
    private static int[] keyTable = {};

    // Decodes an obfuscated JSON member name.
    private static String decode(int[] encoded, int length) {
      char[] block = new char[4];
      char[] decoded = new char[encoded.length << 1];
      int[] key = (int[]) keyTable.clone();
      int index = 0;
      while (index < encoded.length) {
        int step = primaryCounter + 45;
        secondaryCounter = step % 128;
        int parity = step % 2;
        block[0] = (char) (encoded[index] >> 16);
        block[1] = (char) encoded[index];
        int next = index + 1;
        block[2] = (char) (encoded[next] >> 16);
        block[3] = (char) encoded[next];
        BlockDecoder.decodeBlock(block, key, false);
        int offset = index << 1;
        decoded[offset] = block[0];
        decoded[offset + 1] = block[1];
        decoded[offset + 2] = block[2];
        decoded[offset + 3] = block[3];
        index += 2;
        int nextStep = primaryCounter + 9;
        secondaryCounter = nextStep % 128;
        int nextParity = nextStep % 2;
      }
      return new String(decoded, 0, length);
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
      JsonObject json = (JsonObject) element;
      SEAFingerprintAuthData data = new SEAFingerprintAuthData();
      data.setChallenge(json
          .get(decode(new int[]{}, 9).intern())
          .getAsString());
      JsonElement contextElement = json
          .get(decode(new int[]{}, 14).intern());
      SEAAuthContext context = new SEAAuthContext();
      JsonObject contextJson = (JsonObject) contextElement;
      context.setAcceptanceHTML(contextJson
          .get(decode(new int[]{}, 14).intern())
          .getAsString());
      context.setTransactionId(contextJson
          .get(decode(new int[]{}, 13).intern())
          .getAsString());
      data.setAuthContext(context);
      int step = primaryCounter + 55;
      secondaryCounter = step % 128;
      int parity = step % 2;
      return data;
    }

    @Override
    public final JsonElement serialize(Object source, Type type, JsonSerializationContext serializationContext) {
      SEAFingerprintAuthData data = (SEAFingerprintAuthData) source;
      JsonObject json = new JsonObject();
      json.add(decode(new int[]{}, 14).intern(),
          serializationContext.serialize(data.getContextualData()));
      json.add(decode(new int[]{}, 9).intern(),
          serializationContext.serialize(data.getChallenge()));
      String contextKey = decode(new int[]{}, 14).intern();
      SEAAuthContext authContext = data.getAuthContext();
      JsonObject contextJson = new JsonObject();
      contextJson.add(decode(new int[]{}, 13).intern(),
          serializationContext.serialize(authContext.getTransactionId()));
      contextJson.add(decode(new int[]{}, 14).intern(),
          serializationContext.serialize(authContext.getAcceptanceHTML()));
      json.add(contextKey, contextJson);
      int step = secondaryCounter + 45;
      primaryCounter = step % 128;
      if (step % 2 != 0) {
        return json;
      }
      try {
        ((FingerprintAuthDataAdapter) null).superHashCode();
        return json;
      } catch (Throwable e) {
        throw e;
      }
    }

    private int superHashCode() {
      return super.hashCode();
    }
  }

  public static final class AuthDataAdapter implements JsonDeserializer, JsonSerializer {

    private static int secondaryCounter;
    private static int primaryCounter = 1;
    private static long keyMask = 598018748645287939L;

    // Decodes an obfuscated JSON member name.
    private static String decode(String encoded) {
      int step = secondaryCounter + 77;
      primaryCounter = step % 128;
      int parity = step % 2;
      char[] chars = encoded != null ? encoded.toCharArray() : null;
      char[] decoded = CharDecoder.decode(keyMask, chars);
      for (int index = 4; index < decoded.length; index++) {
        int loopStep = primaryCounter + 51;
        secondaryCounter = loopStep % 128;
        int loopParity = loopStep % 2;
        decoded[index] = (char) (int) (decoded[index]
            ^ decoded[index % 4] ^ (index - 4) * keyMask);
      }
      String result = new String(decoded, 4, decoded.length - 4);
      int endStep = primaryCounter + 71;
      secondaryCounter = endStep % 128;
      int endParity = endStep % 2;
      return result;
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
      JsonObject json = (JsonObject) element;
      SEAAuthData data = new SEAAuthData();
      data.setPin(json
          .get(decode("").intern())
          .getAsString());
      JsonElement contextElement = json
          .get(decode("").intern());
      SEAAuthContext context = new SEAAuthContext();
      JsonObject contextJson = (JsonObject) contextElement;
      context.setAcceptanceHTML(contextJson
          .get(decode("").intern())
          .getAsString());
      context.setTransactionId(contextJson
          .get(decode("").intern())
          .getAsString());
      data.setAuthContext(context);
      int step = secondaryCounter + 111;
      primaryCounter = step % 128;
      int parity = step % 2;
      return data;
    }

    @Override
    public final JsonElement serialize(Object source, Type type, JsonSerializationContext serializationContext) {
      SEAAuthData data = (SEAAuthData) source;
      JsonObject json = new JsonObject();
      json.add(decode("").intern(),
          serializationContext.serialize(data.getContextualData()));
      json.add(decode("").intern(),
          serializationContext.serialize(data.getPin()));
      String contextKey = decode("").intern();
      SEAAuthContext authContext = data.getAuthContext();
      JsonObject contextJson = new JsonObject();
      contextJson.add(decode("").intern(),
          serializationContext.serialize(authContext.getTransactionId()));
      contextJson.add(decode("").intern(),
          serializationContext.serialize(authContext.getAcceptanceHTML()));
      json.add(contextKey, contextJson);
      int step = primaryCounter + 77;
      secondaryCounter = step % 128;
      int parity = step % 2;
      return json;
    }
  }

  public static final class SessionKeyDataAdapter implements JsonDeserializer, JsonSerializer {

    private static int secondaryCounter;
    private static int primaryCounter = 1;
    private static char[] keyTable = {};
    private static char keyWidth = '\u0004';

    // Decodes an obfuscated JSON member name using a digraph substitution table.
    private static String decode(byte shift, int length, String encoded) {
      Object source = encoded;
      if (encoded != null) {
        int step = secondaryCounter + 105;
        primaryCounter = step % 128;
        int parity = step % 2;
        source = encoded.toCharArray();
      }
      char[] chars = (char[]) source;
      char[] alphabet = keyTable;
      char width = keyWidth;
      char[] decoded = new char[length];
      if (length % 2 != 0) {
        length--;
        decoded[length] = (char) (chars[length] - shift);
      }
      if (length > 1) {
        int step = secondaryCounter + 113;
        primaryCounter = step % 128;
        int parity = step % 2;
        int secondStep = secondaryCounter + 75;
        primaryCounter = secondStep % 128;
        int secondParity = secondStep % 2;
        for (int index = 0; index < length; index += 2) {
          int loopStep = secondaryCounter + 113;
          primaryCounter = loopStep % 128;
          int loopParity = loopStep % 2;
          char first = chars[index];
          int next = index + 1;
          char second = chars[next];
          if (first == second) {
            int pairStep = secondaryCounter + 45;
            primaryCounter = pairStep % 128;
            if (pairStep % 2 != 0) {
              decoded[index] = (char) (first - shift);
              decoded[next] = (char) (second - shift);
            } else {
              decoded[index] = (char) (first * shift);
              decoded[index - 1] = (char) (second * shift);
            }
          } else {
            int firstRow = GridMath.row(first, width);
            int firstColumn = GridMath.column(first, width);
            int secondRow = GridMath.row(second, width);
            int secondColumn = GridMath.column(second, width);
            if (firstColumn == secondColumn) {
              int shiftedFirst = GridMath.next(firstRow, width);
              int shiftedSecond = GridMath.next(secondRow, width);
              int firstIndex = GridMath.cell(firstColumn, shiftedFirst, width);
              int secondIndex = GridMath.cell(secondColumn, shiftedSecond, width);
              decoded[index] = alphabet[firstIndex];
              decoded[next] = alphabet[secondIndex];
            } else if (firstRow == secondRow) {
              int shiftedFirst = GridMath.next(firstColumn, width);
              int shiftedSecond = GridMath.next(secondColumn, width);
              int firstIndex = GridMath.cell(shiftedFirst, firstRow, width);
              int secondIndex = GridMath.cell(shiftedSecond, secondRow, width);
              decoded[index] = alphabet[firstIndex];
              decoded[next] = alphabet[secondIndex];
            } else {
              int firstIndex = GridMath.cell(secondColumn, firstRow, width);
              int secondIndex = GridMath.cell(firstColumn, secondRow, width);
              decoded[index] = alphabet[firstIndex];
              decoded[next] = alphabet[secondIndex];
            }
          }
        }
      }
      return new String(decoded);
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
      JsonObject json = (JsonObject) element;
      SEASessionKeyData data = new SEASessionKeyData();
      data.setParamInB64(json
          .get(decode((byte) 100, 10, "").intern())
          .getAsString());
      data.setSkeyInB64(json
          .get(decode((byte) 26, 9, "").intern())
          .getAsString());
      int step = primaryCounter + 121;
      secondaryCounter = step % 128;
      if (step % 2 != 0) {
        try {
          int unused = 7 / 0;
          return data;
        } catch (Throwable e) {
          throw e;
        }
      }
      return data;
    }

    @Override
    public final JsonElement serialize(Object source, Type type, JsonSerializationContext serializationContext) {
      SEASessionKeyData data = (SEASessionKeyData) source;
      JsonObject json = new JsonObject();
      json.add(decode((byte) 26, 9, "").intern(),
          serializationContext.serialize(data.getSkeyInB64()));
      json.add(decode((byte) 100, 10, "").intern(),
          serializationContext.serialize(data.getParamInB64()));
      int step = primaryCounter + 61;
      secondaryCounter = step % 128;
      int parity = step % 2;
      return json;
    }
  }

  public static final class ChallengeKeyDataAdapter implements JsonDeserializer, JsonSerializer {

    private static int primaryCounter = 1;
    private static int secondaryCounter;
    private static char[] keyTable = {};
    private static long keyMask = -9036960435333845103L;

    // Decodes an obfuscated JSON member name.
    private static String decode(int offset, int length, char seed) {
      char[] decoded = new char[length];
      int step = primaryCounter + 51;
      secondaryCounter = step % 128;
      int parity = step % 2;
      int index = 0;
      while (true) {
        int oddStep = 1;
        if (index >= length) {
          String result = new String(decoded);
          int endStep = secondaryCounter + 63;
          primaryCounter = endStep % 128;
          if (endStep % 2 == 0) {
            try {
              int unusedLength = ((Object[]) null).length;
              return result;
            } catch (Throwable e) {
              throw e;
            }
          }
          return result;
        }
        int loopStep = primaryCounter + 15;
        secondaryCounter = loopStep % 128;
        if (loopStep % 2 == 0) {
          oddStep = 0;
        }
        if (oddStep != 0) {
          decoded[index] = (char) (int) ((keyTable[offset * index] - index * keyMask) / seed);
          index += 101;
          continue;
        }
        decoded[index] = (char) (int) (keyTable[offset + index] ^ index * keyMask ^ seed);
        index++;
      }
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
      JsonObject json = (JsonObject) element;
      SEAChallengeKeyData data = new SEAChallengeKeyData();
      data.setChallengeKeyInb64(json
          .get(decode(0, 17, '\u7266').intern())
          .getAsString());
      int step = secondaryCounter + 9;
      primaryCounter = step % 128;
      if (step % 2 == 0) {
        try {
          int unused = 31 / 0;
          return data;
        } catch (Throwable e) {
          throw e;
        }
      }
      return data;
    }

    @Override
    public final JsonElement serialize(Object source, Type type, JsonSerializationContext serializationContext) {
      SEAChallengeKeyData data = (SEAChallengeKeyData) source;
      JsonObject json = new JsonObject();
      json.add(decode(0, 17, '\u7266').intern(),
          serializationContext.serialize(data.getChallengeKeyInb64()));
      json.add(decode(17, 10, '\u9d34').intern(),
          serializationContext.serialize(data.getParamInb64()));
      int step = primaryCounter + 113;
      secondaryCounter = step % 128;
      int parity = step % 2;
      return json;
    }
  }

  public static final class UserDataAdapter implements JsonDeserializer, JsonSerializer {

    private static int primaryCounter = 1;
    private static long keyMask = -4114780960057441638L;
    private static int secondaryCounter;
    private static int keySalt;
    private static char keyChar;

    // Decodes an obfuscated JSON member name with a rolling key state.
    private static String decode(String encoded, char seed, String key, int keyShift, String state) {
      Object stateSource = state;
      Object encodedSource = encoded;
      int step = primaryCounter + 75;
      secondaryCounter = step % 128;
      int parity = step % 2;
      if (state != null) {
        int stateStep = primaryCounter + 11;
        secondaryCounter = stateStep % 128;
        int stateParity = stateStep % 2;
        stateSource = state.toCharArray();
        int afterStep = secondaryCounter + 81;
        primaryCounter = afterStep % 128;
        int afterParity = afterStep % 2;
      }
      char[] stateChars = (char[]) stateSource;
      char[] keyChars = key != null ? key.toCharArray() : null;
      if (encoded != null) {
        int encodedStep = secondaryCounter + 69;
        primaryCounter = encodedStep % 128;
        if (encodedStep % 2 != 0) {
          encodedSource = encoded.toCharArray();
        } else {
          encodedSource = encoded.toCharArray();
          try {
            int unusedLength = ((Object[]) null).length;
          } catch (Throwable e) {
            throw e;
          }
        }
      }
      char[] encodedChars = (char[]) encodedSource;
      char[] stateCopy = (char[]) stateChars.clone();
      char[] keyCopy = (char[]) keyChars.clone();
      stateCopy[0] = (char) (seed ^ stateCopy[0]);
      keyCopy[2] += (char) keyShift;
      int length = encodedChars.length;
      char[] decoded = new char[length];
      for (int index = 0; index < length; index++) {
        KeyStream.advance(stateCopy, keyCopy, index);
        decoded[index] = (char) (int) (encodedChars[index]
            ^ stateCopy[(index + 3) % 4] ^ keyMask ^ keySalt ^ keyChar);
      }
      String result = new String(decoded);
      int endStep = primaryCounter + 109;
      secondaryCounter = endStep % 128;
      if (endStep % 2 != 0) {
        try {
          ((UserDataAdapter) null).superHashCode();
          return result;
        } catch (Throwable e) {
          throw e;
        }
      }
      return result;
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
      JsonObject json = (JsonObject) element;
      SEAUserData data = new SEAUserData();
      data.setUserData(json
          .get(decode("", '\0',
              "", 0, "").intern())
          .getAsString());
      data.setUserDataName(json
          .get(decode("", '\0', "", 0,
              "").intern())
          .getAsString());
      int step = secondaryCounter + 123;
      primaryCounter = step % 128;
      if (step % 2 == 0) {
        try {
          int unusedLength = ((Object[]) null).length;
          return data;
        } catch (Throwable e) {
          throw e;
        }
      }
      return data;
    }

    @Override
    public final JsonElement serialize(Object source, Type type, JsonSerializationContext serializationContext) {
      SEAUserData data = (SEAUserData) source;
      JsonObject json = new JsonObject();
      json.add(decode("", '\0', "", 0,
          "").intern(),
          serializationContext.serialize(data.getUserData()));
      json.add(decode("", '\0',
          "", 0, "").intern(),
          serializationContext.serialize(data.getUserDataName()));
      int step = secondaryCounter + 125;
      primaryCounter = step % 128;
      int parity = step % 2;
      return json;
    }

    private int superHashCode() {
      return super.hashCode();
    }
  }

  public static final class PinDataAdapter implements JsonDeserializer, JsonSerializer {

    private static int primaryCounter = 1;
    private static int secondaryCounter;
    private static char[] keyTable = {};
    private static char keyWidth = '\u0002';

    // Decodes an obfuscated JSON member name using a digraph substitution table.
    private static String decode(byte shift, int length, String encoded) {
      int step = primaryCounter + 75;
      secondaryCounter = step % 128;
      int parity = step % 2;
      char[] chars = encoded != null ? encoded.toCharArray() : null;
      char[] alphabet = keyTable;
      char width = keyWidth;
      char[] decoded = new char[length];
      if (length % 2 != 0) {
        int oddStep = secondaryCounter + 29;
        primaryCounter = oddStep % 128;
        if (oddStep % 2 != 0) {
          length--;
          decoded[length] = (char) (chars[length] - shift);
        } else {
          length += 5;
          decoded[length] = (char) (chars[length] << shift);
        }
      }
      if (length > 1) {
        int index = 0;
        while (index < length) {
          int loopStep = primaryCounter + 49;
          secondaryCounter = loopStep % 128;
          int loopParity = loopStep % 2;
          char first = chars[index];
          int next = index + 1;
          char second = chars[next];
          if (first == second) {
            decoded[index] = (char) (first - shift);
            decoded[next] = (char) (second - shift);
          } else {
            int firstRow = GridMath.row(first, width);
            int firstColumn = GridMath.column(first, width);
            int secondRow = GridMath.row(second, width);
            int secondColumn = GridMath.column(second, width);
            if (firstColumn == secondColumn) {
              int shiftedFirst = GridMath.next(firstRow, width);
              int shiftedSecond = GridMath.next(secondRow, width);
              int firstIndex = GridMath.cell(firstColumn, shiftedFirst, width);
              int secondIndex = GridMath.cell(secondColumn, shiftedSecond, width);
              decoded[index] = alphabet[firstIndex];
              decoded[next] = alphabet[secondIndex];
            } else if (firstRow == secondRow) {
              int shiftedFirst = GridMath.next(firstColumn, width);
              int shiftedSecond = GridMath.next(secondColumn, width);
              int firstIndex = GridMath.cell(shiftedFirst, firstRow, width);
              int secondIndex = GridMath.cell(shiftedSecond, secondRow, width);
              decoded[index] = alphabet[firstIndex];
              decoded[next] = alphabet[secondIndex];
            } else {
              int firstIndex = GridMath.cell(secondColumn, firstRow, width);
              int secondIndex = GridMath.cell(firstColumn, secondRow, width);
              decoded[index] = alphabet[firstIndex];
              decoded[next] = alphabet[secondIndex];
            }
          }
          index += 2;
          int endStep = primaryCounter + 111;
          secondaryCounter = endStep % 128;
          int endParity = endStep % 2;
        }
      }
      return new String(decoded);
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext deserializationContext) throws JsonParseException {
      JsonObject json = (JsonObject) element;
      SEAPinData data = new SEAPinData();
      data.setPin(json
          .get(decode((byte) 58, 3, "").intern())
          .getAsString());
      int step = primaryCounter + 7;
      secondaryCounter = step % 128;
      if (step % 2 == 0) {
        return data;
      }
      try {
        int unusedLength = ((Object[]) null).length;
        return data;
      } catch (Throwable e) {
        throw e;
      }
    }

    @Override
    public final JsonElement serialize(Object source, Type type, JsonSerializationContext serializationContext) {
      SEAPinData data = (SEAPinData) source;
      JsonObject json = new JsonObject();
      json.add(decode((byte) 58, 3, "").intern(),
          serializationContext.serialize(data.getPin()));
      int step = primaryCounter + 59;
      secondaryCounter = step % 128;
      if (step % 2 != 0) {
        try {
          int unusedLength = ((Object[]) null).length;
          return json;
        } catch (Throwable e) {
          throw e;
        }
      }
      return json;
    }
  }

}
