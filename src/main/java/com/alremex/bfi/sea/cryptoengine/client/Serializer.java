package com.alremex.bfi.sea.cryptoengine.client;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import text.decoder.cipher.BlockCipher;
import text.decoder.cipher.GridCipher;
import text.decoder.cipher.PairCipher;

import com.alremex.bfi.sea.protocol.common.SEAAuthContext;
import com.alremex.bfi.sea.protocol.common.SEAAuthData;
import com.alremex.bfi.sea.protocol.common.SEAChallengeData;
import com.alremex.bfi.sea.protocol.common.SEAChallengeKeyData;
import com.alremex.bfi.sea.protocol.common.SEAFingerprintAuthData;
import com.alremex.bfi.sea.protocol.common.SEAPaymentData;
import com.alremex.bfi.sea.protocol.common.SEAPinData;
import com.alremex.bfi.sea.protocol.common.SEAQrCodeContent;
import com.alremex.bfi.sea.protocol.common.SEASessionKeyData;
import com.alremex.bfi.sea.protocol.common.SEATrustedData;
import com.alremex.bfi.sea.protocol.common.SEAUserData;

import java.lang.reflect.Type;

public class Serializer {
    // Json serilization functionality . this class is used to serialise and deserialize the object

    public static class SessionKeySerializer implements JsonDeserializer, JsonSerializer {
        // this class is used to serare and deserialize the session key data


        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = counter + 95;
            state = step % 128;
            int parity = step % 2;
            SEASessionKeyData segKcData = deserializeSessionKeyData(json, typeOfT, context);
            int nextStep = counter + 49;
            state = nextStep % 128;
            if (nextStep % 2 == 0) {
                return segKcData;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 105;
            counter = step % 128;
            boolean evenStep = step % 2 == 0;
            JsonElement json = serialize((SEASessionKeyData) src, typeOfSrc, context);
            if (evenStep) {
                try {
                    int unused = 32 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            }
            int nextStep = counter + 53;
            state = nextStep % 128;
            int parity = nextStep % 2;
            return json;
        }

        public SEASessionKeyData deserializeSessionKeyData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEASessionKeyData segKcData = new SEASessionKeyData();
            short shortOffset = (short) (-116 - TextUtils.lastIndexOf("", '0', 0));
            byte xorKey = (byte) (-41 - View.getDefaultSize(0, 0));
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            String paramInbase64 = jsonObject.get(SessionKeySerializer.build(shortOffset, xorKey,
                    639721942 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                    -83 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                    1103991054 - TextUtils.indexOf("", '0', 0, 0)).intern()).getAsString();
            segKcData.setParamInB64(paramInbase64);
            String base64skey = jsonObject.get(SessionKeySerializer.build((short) (78 - ExpandableListView.getPackedPositionChild(0L)),
                    (byte) (View.MeasureSpec.getMode(0) + 32),
                    639721943 - ExpandableListView.getPackedPositionChild(0L), AndroidCharacter.getMirror('0') - 131,
                    1103991046 - TextUtils.getOffsetBefore("", 0)).intern()).getAsString();
            segKcData.setSkeyInB64(base64skey);
            int step = counter + 115;
            state = step % 128;
            int parity = step % 2;
            return segKcData;
        }

        public JsonElement serialize(SEASessionKeyData segKcData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(SessionKeySerializer.build((short) (AndroidCharacter.getMirror('0') + 31),
                    (byte) (32 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                    639722073 - PhoneNumberUtils.toaFromString(""), (ViewConfiguration.getWindowTouchSlop() >> 8) - 83,
                    1103991175 - PhoneNumberUtils.toaFromString("")).intern(), context.serialize(segKcData.getSkeyInB64()));
            short shortOffset = (short) (-115 - TextUtils.getOffsetBefore("", 0));
            byte xorKey = (byte) (TextUtils.indexOf("", '0', 0) - 40);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            jsonObject.add(SessionKeySerializer.build(shortOffset, xorKey,
                    639721942 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    (ViewConfiguration.getScrollBarSize() >> 8) - 83, TextUtils.indexOf("", '0') + 1103991056).intern(),
                    context.serialize(segKcData.getParamInB64()));
            int step = counter + 69;
            state = step % 128;
            int parity = step % 2;
            return jsonObject;
        }

        private static short[] shorts;
        private static byte[] bytes = {};
        private static int counter = 1;
        private static int state;
        private static int bias = 48 + 34;
        private static int base = -1103991046;
        private static int charBase = -639721829;

        // Decodes an obfuscated JSON member name.
        private static String build(short shortOffset, byte xorKey, int byteOffset, int minOffset, int position) {
            StringBuilder sb = new StringBuilder();
            int length = minOffset + bias;
            boolean usePrimaryArray;
            if (length == -1) {
                usePrimaryArray = true;
            } else {
                int step = state + 57;
                counter = step % 128;
                int parity = step % 2;
                usePrimaryArray = false;
            }
            if (usePrimaryArray) {
                int step = counter + 77;
                state = step % 128;
                if (step % 2 != 0) {
                    try {
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                byte[] bytes = SessionKeySerializer.bytes;
                if (bytes != null) {
                    length = (byte) (bytes[base + position] + bias);
                } else {
                    length = (short) (shorts[base + position] + bias);
                }
            }
            if (length > 0) {
                int step = state + 3;
                counter = step % 128;
                int parity = step % 2;
                int myIndex = position + length - 2 + base + (usePrimaryArray ? 1 : 0);
                char myChar = (char) (byteOffset + charBase);
                sb.append(myChar);
                for (int startIndex = 1; startIndex < length; startIndex++) {
                    int current = state;
                    int loopStep = current + 21;
                    counter = loopStep % 128;
                    int loopParity = loopStep % 2;
                    byte[] bytes = SessionKeySerializer.bytes;
                    if (bytes == null) {
                        myChar += (short) (shorts[myIndex] + shortOffset) ^ xorKey;
                        myIndex--;
                    } else {
                        current += 15;
                        counter = current % 128;
                        int nextIndex;
                        int nextChar;
                        if (current % 2 == 0) {
                            nextIndex = myIndex + 105;
                            nextChar = myChar / ((byte) (bytes[myIndex] % shortOffset) ^ xorKey);
                        } else {
                            nextIndex = myIndex - 1;
                            nextChar = myChar + ((byte) (bytes[myIndex] + shortOffset) ^ xorKey);
                        }
                        myChar = (char) nextChar;
                        myIndex = nextIndex;
                    }
                    sb.append(myChar);
                }
            }
            return sb.toString();
        }
    }

    public static class AuthDataSerializer implements JsonDeserializer, JsonSerializer {


        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = state + 91;
            counter = step % 128;
            int parity = step % 2;
            SEAAuthData segContextData = deserializeAuthData(json, typeOfT, context);
            int nextStep = counter + 49;
            state = nextStep % 128;
            if (nextStep % 2 == 0) {
                return segContextData;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 93;
            counter = step % 128;
            int parity = step % 2;
            JsonElement json = serialize((SEAAuthData) src, typeOfSrc, context);
            int nextStep = counter + 81;
            state = nextStep % 128;
            if (nextStep % 2 == 0) {
                return json;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        public SEAAuthData deserializeAuthData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEAAuthData authData = new SEAAuthData();
            String pin = jsonObject.get(unpack("").intern()).getAsString();
            authData.setPin(pin);
            JsonElement authContextJson = jsonObject.get(unpack("").intern());
            SEAAuthContext seaContext = deserializeAuthContext(authContextJson, context);
            authData.setAuthContext(seaContext);
            int step = counter + 1;
            state = step % 128;
            int parity = step % 2;
            return authData;
        }

        public JsonElement serialize(SEAAuthData authData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(unpack("").intern(), context.serialize(authData.getContextualData()));
            jsonObject.add(unpack("").intern(), context.serialize(authData.getPin()));
            JsonElement authContextJson = serializeAuthContext(authData.getAuthContext(), context);
            jsonObject.add(unpack("").intern(), authContextJson);
            int step = state + 31;
            counter = step % 128;
            if (step % 2 == 0) {
                try {
                    int unused = 71 / 0;
                    return jsonObject;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return jsonObject;
        }

        // Decodes an obfuscated JSON member name; the first decoded char holds the length.
        private static String unpack(String input)
        {
            Object source = input;
            if (input != null) {
               source = input.toCharArray();
               int step = state + 35;
               counter = step % 128;
               int parity = step % 2;
            }
            char[] chars = (char[]) source;
            char[] cValue = new char[chars.length];
            char[] TEMP = new char[2];
            int z = 0;
            while (z < chars.length) {
                int step = counter + 33;
                state = step % 128;
                int parity = step % 2;
                TEMP[0] = chars[z];
                TEMP[1] = chars[z + 1];
                PairCipher.decryptPair(TEMP, keyD, keyB, keyA, keyC);
                cValue[z] = TEMP[0];
                cValue[z + 1] = TEMP[1];
                z += 2;
            }
            String returntext = new String(cValue, 1, (int) cValue[0]);

            return returntext;
        }

        private static int counter = 1;
        private static int state;
        private static char keyD = '\ua35a';
        private static char keyB = '\udb4b';
        private static char keyA = '\ud8d2';
        private static char keyC = '\u3cda';

        private JsonElement serializeAuthContext( SEAAuthContext authContext, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(unpack("").intern(), context.serialize(authContext.getTransactionId()));
            jsonObject.add(unpack("").intern(), context.serialize(authContext.getAcceptanceHTML()));
            int step = counter + 77;
            state = step % 128;
            int parity = step % 2;
            return jsonObject;
        }

        private SEAAuthContext deserializeAuthContext(JsonElement json, JsonDeserializationContext deserializationContext) {
            SEAAuthContext segAuthContextData = new SEAAuthContext();
            JsonObject jsonObject = (JsonObject) json;
            String acceptance = jsonObject.get(unpack("").intern()).getAsString();
            segAuthContextData.setAcceptanceHTML(acceptance);
            acceptance = jsonObject.get(unpack("").intern()).getAsString();
            segAuthContextData.setTransactionId(acceptance);
            int step = counter + 109;
            state = step % 128;
            int parity = step % 2;
            return segAuthContextData;
        }
    }
    public  static class AuthContextSerializer implements JsonDeserializer, JsonSerializer {
        private static int counter = 1;
        private static int state;
        private static char[] table = {};
        private static int keyShift = 145;
        private static boolean reverseChars = true;
        private static boolean reverseBytes = true;

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = counter + 47;
            state = step % 128;
            int parity = step % 2;
            if (parity == 0) {
                SEAAuthContext segAuthContext = deserializeAuthContext( json,  typeOfT, context);
                int nextStep = counter + 71;
                state = nextStep % 128;
                if (nextStep % 2 == 0) {
                    return segAuthContext;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            deserializeAuthContext( json,  typeOfT, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 47;
            counter = step % 128;
            boolean oddStep = step % 2 != 0;
            SEAAuthContext segAuthContext = (SEAAuthContext) src;
            if (oddStep) {
                return serialize( segAuthContext,  typeOfSrc, context);
            }
            serialize( segAuthContext,  typeOfSrc, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        // parsing the values from the auth context data
        public SEAAuthContext deserializeAuthContext( JsonElement json,  Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            JsonObject jsonObject = (JsonObject) json;
            SEAAuthContext segAuthContext = new SEAAuthContext();


            String acceptanceHTML =  jsonObject.get(decode(null,null, TextUtils.getOffsetBefore("", 0) + 127,"").intern()).getAsString();
            segAuthContext.setAcceptanceHTML(acceptanceHTML);

            acceptanceHTML =  jsonObject.get(decode(null,null, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127,"").intern()).getAsString();
            segAuthContext.setTransactionId(acceptanceHTML);
            int step = state + 61;
            counter = step % 128;
            int parity = step % 2;
            return segAuthContext;
        }

        // this method is used to serialize the auth context data
        public JsonElement serialize( SEAAuthContext segAuthContext,  Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(decode(null,null, TextUtils.indexOf("", '0', 0, 0) + 128,"").intern(), context.serialize(segAuthContext.getTransactionId()));
            jsonObject.add(decode(null,null, 127 - (android.os.Process.myTid() >> 22),"").intern(), context.serialize(segAuthContext.getAcceptanceHTML()));
            int step = state + 109;
            counter = step % 128;
            if ((step % 2 == 0 ? (char) 0 : '_') != 0) {
               return jsonObject;
            }
            try {
                int unused = 88 / 0;
                return jsonObject;
            } catch (Throwable th){
                throw th;
            }
        }

        // Decodes an obfuscated JSON member name from bytes, chars or int codes through the lookup table.
        private static String decode(int[] codes, String chars, int typeOfSrc, String signType)
        {
            try {
                Object encodedBytes = signType;
                Object charArray = chars;
                int step = counter + 89;
                state = step % 128;
                int parity = step % 2;
                int index = 0;
                if (parity == 0) {
                    if (signType != null) {
                        encodedBytes = signType.getBytes("");
                    }
                } else {
                    try {
                        int unused = 30 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                    if (signType != null) {
                        encodedBytes = signType.getBytes("");
                    }
                }
                byte[] bytes = (byte[]) encodedBytes;
                if (chars != null) {
                    int charStep = state + 59;
                    counter = charStep % 128;
                    int charParity = charStep % 2;
                    charArray = chars.toCharArray();
                }
                char[] charCodes = (char[]) charArray;
                char[] table = AuthContextSerializer.table;
                int shift = keyShift;
                if (reverseBytes) {
                    int length = bytes.length;
                    char[] result = new char[length];
                    for (; index < length; index++) {
                        int loopStep = state + 31;
                        counter = loopStep % 128;
                        int loopParity = loopStep % 2;
                        result[index] = (char) (table[bytes[length - 1 - index] + typeOfSrc] - shift);
                    }
                    return new String(result);
                }
                if (reverseChars) {
                    int reverseStep = state + 79;
                    counter = reverseStep % 128;
                    int length;
                    char[] result;
                    int start;
                    if (reverseStep % 2 == 0) {
                        length = charCodes.length;
                        result = new char[length];
                        start = 1;
                    } else {
                        length = charCodes.length;
                        result = new char[length];
                        start = 0;
                    }
                    for (; start < length; start++) {
                        result[start] = (char) (table[charCodes[length - 1 - start] - typeOfSrc] - shift);
                    }
                    return new String(result);
                }
                int length = codes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    int loopStep = counter + 79;
                    state = loopStep % 128;
                    int loopParity = loopStep % 2;
                    result[index] = (char) (table[codes[length - 1 - index] - typeOfSrc] - shift);
                }
                return new String(result);
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

    public static class ChallengeDataSerializer implements JsonDeserializer, JsonSerializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = state + 41;
            counter = step % 128;
            int parity = step % 2;
            SEAChallengeData segChaData = deserializeChallengeData(json, typeOfT, context);
            int nextStep = state + 21;
            counter = nextStep % 128;
            if (nextStep % 2 == 0) {
                try {
                    int unused = 87 / 0;
                    return segChaData;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return segChaData;
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 53;
            counter = step % 128;
            boolean evenStep = step % 2 == 0;
            SEAChallengeData segChaData = (SEAChallengeData) src;
            if (!evenStep) {
                JsonElement json = serialize(segChaData, typeOfSrc, context);
                int nextStep = counter + 11;
                state = nextStep % 128;
                if (nextStep % 2 == 0) {
                    return json;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            serialize(segChaData, typeOfSrc, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        public SEAChallengeData deserializeChallengeData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEAChallengeData segChaData = new SEAChallengeData();
            String challenge = jsonObject.get(unpack("").intern()).getAsString();
            segChaData.setChallenge(challenge);
            int step = counter + 51;
            state = step % 128;
            if (step % 2 == 0) {
                return segChaData;
            }
            try {
                throw null;
            } catch (Throwable th){
                throw th;
            }
        }

        public JsonElement serialize(SEAChallengeData segChaData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(unpack("").intern(), context.serialize(segChaData.getChallenge()));
            int step = state + 13;
            counter = step % 128;
            if (step % 2 != 0) {
                return jsonObject;
            }
            try {
                throw null;
            } catch (Throwable th){
                throw th;
            }
        }

        private static int counter = 1;
        private static int state;
        private static long key = -4249555371815298399L;

        // Decodes an obfuscated JSON member name; the first char is the per-position xor factor.
        private static String unpack(String input)
        {
            int step = counter + 113;
            state = step % 128;
            int parity = step % 2;
            char[] strArr = (char[]) (input != null ? input.toCharArray() : input);
            char first = strArr[0];
            char[] decode = new char[strArr.length - 1];
            for (int z = 1; z < strArr.length; z++) {
                decode[z - 1] = (char) (int) (strArr[z] ^ z * first ^ key);
            }
            String returntext = new String(decode);
            int nextStep = counter + 91;
            state = nextStep % 128;
            if (nextStep % 2 == 0) {
                return returntext;
            }
            try {
                throw null;
            } catch (Throwable th){
                throw th;
            }
        }
    }

    public static class PinDataSerializer implements JsonDeserializer, JsonSerializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = counter + 75;
            state = step % 128;
            if (step % 2 == 0) {
                SEAPinData segPinData = deserializePinData( json,  typeOfT, context);
                int nextStep = state + 87;
                counter = nextStep % 128;
                if (nextStep % 2 != 0) {
                    return segPinData;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            deserializePinData( json,  typeOfT, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = counter + 27;
            state = step % 128;
            int parity = step % 2;
            JsonElement json = serialize( (SEAPinData) src,  typeOfSrc, context);
            int nextStep = state + 55;
            counter = nextStep % 128;
            int nextParity = nextStep % 2;
            return json;
        }

        public SEAPinData deserializePinData( JsonElement json,  Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEAPinData segPinData = new SEAPinData();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            String pin = jsonObject.get(unpack((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 2, "",
                    (byte) (Color.argb(0, 0, 0, 0) + 99)).intern()).getAsString();
            segPinData.setPin(pin);
            int step = state + 15;
            counter = step % 128;
            int parity = step % 2;
            return segPinData;
        }

        public JsonElement serialize(SEAPinData segPinData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            long uptimeMillis = SystemClock.uptimeMillis();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            jsonObject.add(unpack((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2, "",
                    (byte) (99 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1))).intern(),
                    context.serialize(segPinData.getPin()));
            int step = state + 81;
            counter = step % 128;
            if (step % 2 != 0) {
                return jsonObject;
            }
            try {
                int unused = 0 / 0;
                return jsonObject;
            } catch (Throwable th){
                throw th;
            }
        }

        private static int counter = 1;
        private static int state;
        private static char[] table = {};
        private static char key = '\u0002';

        // Decodes an obfuscated JSON member name with a grid (Playfair-like) cipher.
        private static String unpack(int length, String input, byte typeofSrc)
        {
            Object source = input;
            if (input != null) {
                int step = state + 97;
                counter = step % 128;
                if (step % 2 == 0) {
                    input.toCharArray();
                    try {
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                source = input.toCharArray();
            }
            char[] chars = (char[]) source;
            char[] grid = table;
            char size = key;
            char[] strArr = new char[length];
            if (length % 2 != 0) {
                int step = state + 49;
                counter = step % 128;
                if (step % 2 != 0) {
                    length--;
                    strArr[length] = (char) (chars[length] - typeofSrc);
                } else {
                    length += 63;
                    strArr[length] = (char) (chars[length] + typeofSrc);
                }
            }
            if (length > 1) {
                int step = state + 89;
                counter = step % 128;
                int parity = step % 2;
                for (int z = 0; z < length; z += 2) {
                    char first = chars[z];
                    int next = z + 1;
                    char second = chars[next];
                    if (first == second) {
                        strArr[z] = (char) (first - typeofSrc);
                        strArr[next] = (char) (second - typeofSrc);
                    } else {
                        int firstRow = GridCipher.rowOf(first, size);
                        int firstColumn = GridCipher.columnOf(first, size);
                        int secondRow = GridCipher.rowOf(second, size);
                        int secondColumn = GridCipher.columnOf(second, size);
                        if (firstColumn == secondColumn) {
                            int columnStep = counter + 95;
                            state = columnStep % 128;
                            int columnParity = columnStep % 2;
                            int shiftedFirst = GridCipher.shift(firstRow, size);
                            int shiftedSecond = GridCipher.shift(secondRow, size);
                            int firstCell = GridCipher.cellIndex(shiftedFirst, firstColumn, size);
                            int secondCell = GridCipher.cellIndex(shiftedSecond, secondColumn, size);
                            strArr[z] = grid[firstCell];
                            strArr[next] = grid[secondCell];
                        } else if (firstRow == secondRow) {
                            int shiftedFirst = GridCipher.shift(firstColumn, size);
                            int shiftedSecond = GridCipher.shift(secondColumn, size);
                            int firstCell = GridCipher.cellIndex(firstRow, shiftedFirst, size);
                            int secondCell = GridCipher.cellIndex(secondRow, shiftedSecond, size);
                            strArr[z] = grid[firstCell];
                            strArr[next] = grid[secondCell];
                        } else {
                            int firstCell = GridCipher.cellIndex(firstRow, secondColumn, size);
                            int secondCell = GridCipher.cellIndex(secondRow, firstColumn, size);
                            strArr[z] = grid[firstCell];
                            strArr[next] = grid[secondCell];
                        }
                    }
                }
            }
            return new String(strArr);
        }
    }

    public static class QrCodeContentSerializer implements JsonDeserializer, JsonSerializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = counter + 39;
            state = step % 128;
            if (step % 2 == 0) {
                return deserializeQrCodeContent( json,  typeOfT, context);
            }
            deserializeQrCodeContent( json,  typeOfT, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 125;
            counter = step % 128;
            int parity = step % 2;
            JsonElement json = serialize( (SEAQrCodeContent) src,  typeOfSrc, context);
            int nextStep = counter + 69;
            state = nextStep % 128;
            int nextParity = nextStep % 2;
            return json;
        }

        public SEAQrCodeContent deserializeQrCodeContent(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
        {
            JsonObject jsonObject = (JsonObject) json;
            SEAQrCodeContent segQrData = new SEAQrCodeContent();
            String url = jsonObject.get(decode(new int[]{-804238723, -814311790}, TextUtils.indexOf("", '0') + 4).intern()).getAsString();
            segQrData.setUrl(url);
            int step = counter + 57;
            state = step % 128;
            if (step % 2 == 0) {
                return segQrData;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        public JsonElement serialize( SEAQrCodeContent content,  Type type, JsonSerializationContext context)
        {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(decode(new int[]{-804238723, -814311790}, 3 - TextUtils.getTrimmedLength("")).intern(),
                    context.serialize(content.getUrl()));
            int step = counter + 79;
            state = step % 128;
            int parity = step % 2;
            return jsonObject;
        }

        private static int counter = 1;
        private static int state;
        private static int[] keys = {};

        // Decodes an obfuscated JSON member name; each int pair forms one 4-char cipher block.
        private static String decode(int[] codes, int count)
        {
            int start;
            char[] block;
            char[] decoded;
            int[] keyCopy;
            int step = state + 45;
            counter = step % 128;
            int parity = step % 2;
            if (parity == 0) {
                block = new char[4];
                decoded = new char[codes.length % 0];
                keyCopy = (int[]) keys.clone();
                start = 1;
            } else {
                block = new char[4];
                decoded = new char[codes.length << 1];
                keyCopy = (int[]) keys.clone();
                start = 0;
            }
            int index = start;
            while (index < codes.length) {
                int loopStep = counter + 61;
                state = loopStep % 128;
                int loopParity = loopStep % 2;
                block[0] = (char) (codes[index] >> 16);
                block[1] = (char) codes[index];
                int next = index + 1;
                block[2] = (char) (codes[next] >> 16);
                block[3] = (char) codes[next];
                BlockCipher.decryptBlock(block, keyCopy, false);
                int target = index << 1;
                decoded[target] = block[0];
                decoded[target + 1] = block[1];
                decoded[target + 2] = block[2];
                decoded[target + 3] = block[3];
                index += 2;
            }
            String returntext  = new String(decoded, 0, count);
            int lastStep = state + 65;
            counter = lastStep % 128;
            if (lastStep % 2 != 0) {
                return returntext;
            }
            try {
                int unused = 58 / 0;
                return returntext;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    public static class FingerprintAuthDataSerializer implements JsonDeserializer, JsonSerializer {
        private static int counter = 1;
        private static int state;
        private static char[] table = {};
        private static char key = '\u0005';

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = state + 93;
            counter = step % 128;
            if (step % 2 != 0) {
                SEAFingerprintAuthData segFinAT = deserializeFingerprintAuthData( json,  typeOfT, context);
                int nextStep = counter + 61;
                state = nextStep % 128;
                int nextParity = nextStep % 2;
                return segFinAT;
            }
            deserializeFingerprintAuthData( json,  typeOfT, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 51;
            counter = step % 128;
            boolean evenStep = step % 2 == 0;
            SEAFingerprintAuthData seaFingerPrintAuth = (SEAFingerprintAuthData) src;
            if (!evenStep) {
                JsonElement json = serialize( seaFingerPrintAuth,  typeOfSrc, context);
                int nextStep = counter + 11;
                state = nextStep % 128;
                if (nextStep % 2 == 0) {
                    return json;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            serialize( seaFingerPrintAuth,  typeOfSrc, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        public SEAFingerprintAuthData deserializeFingerprintAuthData( JsonElement json,  Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEAFingerprintAuthData segFinAT = new SEAFingerprintAuthData();
            String challenge = jsonObject.get(decode(TextUtils.lastIndexOf("", '0', 0, 0) + 10, "",
                    (byte) (View.MeasureSpec.getMode(0) + 18)).intern()).getAsString();
            segFinAT.setChallenge(challenge);
            long uptimeMillis = SystemClock.uptimeMillis();
            JsonElement jcontext = jsonObject.get(decode(15 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), "",
                    (byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 38)).intern());
            SEAAuthContext seaContext = deserializeAuthContext( jcontext, context);
            segFinAT.setAuthContext(seaContext);
            int step = counter + 67;
            state = step % 128;
            if (step % 2 == 0) {
                return segFinAT;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        public JsonElement serialize(SEAFingerprintAuthData seaFingerPrintAuth,  Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            float minVolume = AudioTrack.getMinVolume();
            jsonObject.add(decode((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 13, "",
                    (byte) (10 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))).intern(),
                    context.serialize(seaFingerPrintAuth.getContextualData()));
            long elapsedCpuTimeAgain = android.os.Process.getElapsedCpuTime();
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            jsonObject.add(decode((elapsedCpuTimeAgain < 0L ? -1 : elapsedCpuTimeAgain == 0L ? 0 : 1) + 8, "",
                    (byte) (19 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))).intern(),
                    context.serialize(seaFingerPrintAuth.getChallenge()));
            JsonElement jcontext = serializeAuthContext(seaFingerPrintAuth.getAuthContext(), context);
            jsonObject.add(decode(14 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), "",
                    (byte) (38 - Color.green(0))).intern(), jcontext);
            int i = state + 31;
            counter = i % 128;
            if ((i % 2 == 0 ? 'c' : '/') != '/') {
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return jsonObject;
        }

        // Decodes an obfuscated JSON member name with a grid (Playfair-like) cipher.
        private static String decode(int length, String input, byte typeofSrc)
        {
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            char[] table = FingerprintAuthDataSerializer.table;
            char key = FingerprintAuthDataSerializer.key;
            char[] strArr = new char[length];
            if (length % 2 != 0) {
                length--;
                strArr[length] = (char) (chars[length] - typeofSrc);
            }
            if (length > 1) {
                for (int z = 0; z < length; z += 2) {
                    int step = counter + 5;
                    state = step % 128;
                    char first;
                    char second;
                    if (step % 2 != 0) {
                        first = chars[z];
                        second = chars[z >>> 1];
                        if (first == second) {
                            strArr[z] = (char) (first - typeofSrc);
                            strArr[z + 1] = (char) (second - typeofSrc);
                            continue;
                        }
                    } else {
                        first = chars[z];
                        second = chars[z + 1];
                        if (first == second) {
                            strArr[z] = (char) (first - typeofSrc);
                            strArr[z + 1] = (char) (second - typeofSrc);
                            continue;
                        }
                    }
                    int firstRow = GridCipher.rowOf(first, key);
                    int firstColumn = GridCipher.columnOf(first, key);
                    int secondRow = GridCipher.rowOf(second, key);
                    int secondColumn = GridCipher.columnOf(second, key);
                    if (firstColumn != secondColumn) {
                        if (firstRow == secondRow) {
                            int rowStep = counter + 15;
                            state = rowStep % 128;
                            int rowParity = rowStep % 2;
                            int shiftedFirst = GridCipher.shift(firstColumn, key);
                            int shiftedSecond = GridCipher.shift(secondColumn, key);
                            int firstCell = GridCipher.cellIndex(firstRow, shiftedFirst, key);
                            int secondCell = GridCipher.cellIndex(secondRow, shiftedSecond, key);
                            strArr[z] = table[firstCell];
                            strArr[z + 1] = table[secondCell];
                        } else {
                            int firstCell = GridCipher.cellIndex(firstRow, secondColumn, key);
                            int secondCell = GridCipher.cellIndex(secondRow, firstColumn, key);
                            strArr[z] = table[firstCell];
                            strArr[z + 1] = table[secondCell];
                        }
                    } else {
                        int columnStep = state + 49;
                        counter = columnStep % 128;
                        int columnParity = columnStep % 2;
                        int shiftedFirst = GridCipher.shift(firstRow, key);
                        int shiftedSecond = GridCipher.shift(secondRow, key);
                        int firstCell = GridCipher.cellIndex(shiftedFirst, firstColumn, key);
                        int secondCell = GridCipher.cellIndex(shiftedSecond, secondColumn, key);
                        strArr[z] = table[firstCell];
                        strArr[z + 1] = table[secondCell];
                    }
                }
            }
            return new String(strArr);
        }

        private JsonElement serializeAuthContext(SEAAuthContext seaAuthContext, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(decode(View.resolveSize(0, 0) + 13, "",
                    (byte) (116 - (ViewConfiguration.getJumpTapTimeout() >> 16))).intern(),
                    context.serialize(seaAuthContext.getTransactionId()));
            float minVolume = AudioTrack.getMinVolume();
            jsonObject.add(decode((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 14, "",
                    (byte) (TextUtils.getTrimmedLength("") + 77)).intern(),
                    context.serialize(seaAuthContext.getAcceptanceHTML()));
            final int initID = counter + 67;
            state = initID % 128;
            if (initID % 2 == 0) {
                return jsonObject;
            }
            try {
                throw null;
            } catch (Throwable th){
                throw th;
            }
        }

        private SEAAuthContext deserializeAuthContext(JsonElement json, JsonDeserializationContext deserializationContext) {
            SEAAuthContext segAuthData = new SEAAuthContext();
            JsonObject jsonObject = (JsonObject) json;
            int acceptanceLength = Color.blue(0) + 14;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            String acceptance = jsonObject.get(decode(acceptanceLength, "",
                    (byte) (78 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1))).intern()).getAsString();
            segAuthData.setAcceptanceHTML(acceptance);
            int transactionLength = Color.rgb(0, 0, 0) + 16777229;
            float maxVolume = AudioTrack.getMaxVolume();
            acceptance = jsonObject.get(decode(transactionLength, "",
                    (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 115)).intern()).getAsString();
            segAuthData.setTransactionId(acceptance);
            int i2 = counter + 33;
            state = i2 % 128;
            int parity = i2 % 2;
            return segAuthData;
        }
    }

    public static class UserKeysDataSerializer implements JsonDeserializer, JsonSerializer {
        private static int base = 1827020940;
        private static int charBase = -203198069;
        private static int bias = 27;
        private static short[] shorts;
        private static int state;
        private static int counter = 1;
        private static byte[] bytes = {};

        // Decodes an obfuscated JSON member name.
        private static String build(int position, short shortOffset, byte xorKey, int byteOffset, int minOffset) {
            StringBuilder sb = new StringBuilder();
            int length = minOffset + bias;
            int extra = 0;
            boolean usePrimaryArray;
            if (length == -1) {
                int step = counter + 5;
                state = step % 128;
                usePrimaryArray = step % 2 == 0;
            } else {
                usePrimaryArray = false;
            }
            if (usePrimaryArray) {
                int step = state + 77;
                int next = step % 128;
                counter = next;
                int parity = step % 2;
                byte[] bytes = UserKeysDataSerializer.bytes;
                if (bytes == null) {
                    length = (short) (shorts[base + position] + bias);
                } else {
                    next += 121;
                    state = next % 128;
                    int nextParity = next % 2;
                    length = (byte) (bytes[base + position] + bias);
                }
            }
            if (length > 0) {
                int start = position + length - 2 + base;
                if (usePrimaryArray) {
                    int step = counter + 113;
                    state = step % 128;
                    int parity = step % 2;
                    extra = 1;
                }
                int myIndex = start + extra;
                char myChar = (char) (byteOffset + charBase);
                sb.append(myChar);
                for (int index = 1; index < length; index++) {
                    byte[] bytes = UserKeysDataSerializer.bytes;
                    int nextIndex;
                    short value;
                    if (bytes != null) {
                        nextIndex = myIndex - 1;
                        value = (byte) (bytes[myIndex] + shortOffset);
                    } else {
                        short[] shorts = UserKeysDataSerializer.shorts;
                        nextIndex = myIndex - 1;
                        value = (short) (shorts[myIndex] + shortOffset);
                    }
                    myChar += value ^ xorKey;
                    myIndex = nextIndex;
                    sb.append(myChar);
                }
            }
            return sb.toString();
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = state + 87;
            counter = step % 128;
            if (step % 2 != 0) {
                SEAChallengeKeyData segKeyData = deserializeUserKeysData(json, typeOfT, context);
                int nextStep = counter + 35;
                state = nextStep % 128;
                int nextParity = nextStep % 2;
                return segKeyData;
            }
            deserializeUserKeysData(json, typeOfT, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = counter + 33;
            state = step % 128;
            boolean evenStep = step % 2 == 0;
            SEAChallengeKeyData segKeyData = (SEAChallengeKeyData) src;
            if (evenStep) {
                return serialize(segKeyData, typeOfSrc, context);
            }
            serialize(segKeyData, typeOfSrc, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        public SEAChallengeKeyData deserializeUserKeysData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEAChallengeKeyData segKeyData = new SEAChallengeKeyData();
            float pointLength = PointF.length(0.0F, 0.0F);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int position = -1827020940 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            short shortOffset = (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 49);
            byte xorKey = (byte) (43 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            String challengeKey = jsonObject.get(build(position, shortOffset, xorKey,
                    203198169 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                    TextUtils.lastIndexOf("", '0') - 27).intern()).getAsString();
            segKeyData.setChallengeKeyInb64(challengeKey);
            int step = counter + 17;
            state = step % 128;
            if (step % 2 == 0) {
                return segKeyData;
            }
            try {
                int unused = 60 / 0;
                return segKeyData;
            } catch (Throwable th) {
                throw th;
            }
        }

        public JsonElement serialize(SEAChallengeKeyData segKeyData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            int position = -1827020940 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            short shortOffset = (short) (179 - PhoneNumberUtils.toaFromString(""));
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            jsonObject.add(build(position, shortOffset,
                    (byte) (44 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                    203198169 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    AndroidCharacter.getMirror('0') - 76).intern(), context.serialize(segKeyData.getChallengeKeyInb64()));
            int paramPosition = AndroidCharacter.getEastAsianWidth('0') - 1827020927;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            jsonObject.add(build(paramPosition, (short) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 58),
                    (byte) (-62 - TextUtils.indexOf("", '0', 0)),
                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 203198181,
                    -29 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(), context.serialize(segKeyData.getParamInb64()));
            int step = counter + 27;
            state = step % 128;
            int parity = step % 2;
            return jsonObject;
        }
    }

    public static class UserDataSerializer implements JsonDeserializer, JsonSerializer {
        private static int base = 974720268;
        private static short[] shorts;
        private static int bias = 84;
        private static int charBase = -58351361;
        private static int state;
        private static int counter = 1;
        private static byte[] bytes = {};

        // Decodes an obfuscated JSON member name.
        private static String build(int position, short shortOffset, byte xorKey, int byteOffset, int minOffset) {
            StringBuilder sb = new StringBuilder();
            int length = minOffset + bias;
            int extra = 0;
            boolean usePrimaryArray;
            if (length == -1) {
                int step = state + 37;
                counter = step % 128;
                int parity = step % 2;
                usePrimaryArray = true;
            } else {
                int step = counter + 75;
                state = step % 128;
                int parity = step % 2;
                usePrimaryArray = false;
            }
            if (usePrimaryArray) {
                byte[] bytes = UserDataSerializer.bytes;
                if (bytes != null) {
                    length = (byte) (bytes[base + position] + bias);
                } else {
                    length = (short) (shorts[base + position] + bias);
                }
            }
            if (length > 0) {
                int step = state + 87;
                counter = step % 128;
                int start;
                if (step % 2 == 0) {
                    start = position / length << 2 >>> base;
                    if (usePrimaryArray) {
                        extra = 1;
                    }
                } else {
                    start = position + length - 2 + base;
                    if (usePrimaryArray) {
                        extra = 1;
                    }
                }
                int myIndex = start + extra;
                char myChar = (char) (byteOffset + charBase);
                sb.append(myChar);
                for (int index = 1; index < length; index++) {
                    byte[] bytes = UserDataSerializer.bytes;
                    int nextIndex;
                    int nextChar;
                    if (bytes != null) {
                        int loopStep = state + 33;
                        counter = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            nextIndex = myIndex + 73;
                            nextChar = myChar * ((byte) (bytes[myIndex] + shortOffset) & xorKey);
                        } else {
                            nextIndex = myIndex - 1;
                            short value = (byte) (bytes[myIndex] + shortOffset);
                            nextChar = myChar + (value ^ xorKey);
                        }
                    } else {
                        short[] shorts = UserDataSerializer.shorts;
                        nextIndex = myIndex - 1;
                        short value = (short) (shorts[myIndex] + shortOffset);
                        nextChar = myChar + (value ^ xorKey);
                    }
                    myChar = (char) nextChar;
                    myIndex = nextIndex;
                    sb.append(myChar);
                }
            }
            return sb.toString();
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = counter + 57;
            state = step % 128;
            int parity = step % 2;
            SEAUserData segUserData = deserializeUserData(json, typeOfT, context);
            int nextStep = counter + 107;
            state = nextStep % 128;
            if (nextStep % 2 != 0) {
                try {
                    int unused = 98 / 0;
                    return segUserData;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return segUserData;
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 99;
            counter = step % 128;
            boolean oddStep = step % 2 != 0;
            SEAUserData segUserData = (SEAUserData) src;
            if (oddStep) {
                JsonElement json = serialize(segUserData, typeOfSrc, context);
                int nextStep = state + 45;
                counter = nextStep % 128;
                if (nextStep % 2 != 0) {
                    return json;
                }
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            serialize(segUserData, typeOfSrc, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        public SEAUserData deserializeUserData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEAUserData segUserData = new SEAUserData();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            String userData = jsonObject.get(build(-974720268
                    - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                    (short) (ViewConfiguration.getLongPressTimeout() >> 16), (byte) (-73 - Color.blue(0)),
                    58351478 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), Color.alpha(0) - 85).intern()).getAsString();
            segUserData.setUserData(userData);
            int position = -974720260 - ExpandableListView.getPackedPositionGroup(0L);
            short shortOffset = (short) (4 - AndroidCharacter.getEastAsianWidth('0'));
            byte xorKey = (byte) (86 - android.os.Process.getGidForName(""));
            int byteOffset = AndroidCharacter.getEastAsianWidth('0') + 58351474;
            float complexToFloat = TypedValue.complexToFloat(0);
            String userDataName = jsonObject.get(build(position, shortOffset, xorKey, byteOffset,
                    -85 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern()).getAsString();
            segUserData.setUserDataName(userDataName);
            int step = counter + 85;
            state = step % 128;
            if (step % 2 == 0) {
                return segUserData;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        public JsonElement serialize(SEAUserData segUserData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(build(-974720268 - TextUtils.indexOf("", ""), (short) View.resolveSize(0, 0),
                    (byte) (-73 - ExpandableListView.getPackedPositionType(0L)), 58351478 - Color.blue(0),
                    -85 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), context.serialize(segUserData.getUserData()));
            int position = -974720261 - ExpandableListView.getPackedPositionChild(0L);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            jsonObject.add(build(position, (short) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                    (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 87), Color.red(0) + 58351478, -85 - Color.alpha(0))
                    .intern(), context.serialize(segUserData.getUserDataName()));
            int step = state + 55;
            counter = step % 128;
            int parity = step % 2;
            return jsonObject;
        }
    }

    public static class PaymentDataSerializer implements JsonDeserializer, JsonSerializer {
        private static int state;
        private static int counter = 1;
        private static long key = 8519728283931097904L;

        // Decodes an obfuscated JSON member name; the first char is the per-position xor factor.
        private static String unpack(String input) {
            int step = state + 3;
            counter = step % 128;
            int parity = step % 2;
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            char first = chars[0];
            char[] decoded = new char[chars.length - 1];
            int nextStep = counter + 99;
            state = nextStep % 128;
            int nextParity = nextStep % 2;
            int index = 1;
            while (index < chars.length) {
                int current = counter;
                int loopStep = current + 109;
                state = loopStep % 128;
                int loopParity = loopStep % 2;
                decoded[index - 1] = (char) (int) (chars[index] ^ index * first ^ key);
                index++;
                int afterStep = current + 29;
                state = afterStep % 128;
                int afterParity = afterStep % 2;
            }
            String returntext = new String(decoded);
            int lastStep = state + 5;
            counter = lastStep % 128;
            int lastParity = lastStep % 2;
            return returntext;
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = state + 109;
            counter = step % 128;
            if (step % 2 != 0) {
                return deserializePaymentData(json, typeOfT, context);
            }
            deserializePaymentData(json, typeOfT, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = state + 125;
            counter = step % 128;
            int parity = step % 2;
            JsonElement json = serialize((SEAPaymentData) src, typeOfSrc, context);
            int nextStep = counter + 95;
            state = nextStep % 128;
            int nextParity = nextStep % 2;
            return json;
        }

        public SEAPaymentData deserializePaymentData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEAPaymentData segPaymentData = new SEAPaymentData();
            segPaymentData.setAmount(jsonObject.get(unpack("").intern()).getAsString());
            segPaymentData.setFreeText(jsonObject.get(unpack("").intern()).getAsString());
            int step = state + 123;
            counter = step % 128;
            int parity = step % 2;
            return segPaymentData;
        }

        public JsonElement serialize(SEAPaymentData segPaymentData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.add(unpack("").intern(), context.serialize(segPaymentData.getAmount()));
            jsonObject.add(unpack("").intern(), context.serialize(segPaymentData.getFreeText()));
            int step = counter + 49;
            state = step % 128;
            int parity = step % 2;
            return jsonObject;
        }
    }

    public static class TrustedDataSerializer implements JsonDeserializer, JsonSerializer {
        private static int counter = 1;
        private static int state;
        private static int charShift = 41;

        // Decodes an obfuscated JSON member name by shifting, rotating and optionally reversing its chars.
        private static String decode(String input, int length, int rotation, boolean reverse, int offset) {
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            char[] decoded = new char[length];
            for (int index = 0; index < length; index++) {
                decoded[index] = (char) (chars[index] + offset);
                decoded[index] -= charShift;
            }
            if (rotation > 0) {
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                int rest = length - rotation;
                System.arraycopy(copy, 0, decoded, rest, rotation);
                System.arraycopy(copy, rotation, decoded, 0, rest);
                int step = counter + 73;
                state = step % 128;
                int parity = step % 2;
            }
            if (reverse) {
                int step = state + 91;
                counter = step % 128;
                int parity = step % 2;
                char[] reversed = new char[length];
                for (int index = 0; index < length; index++) {
                    int loopStep = counter + 101;
                    state = loopStep % 128;
                    int loopParity = loopStep % 2;
                    reversed[index] = decoded[length - index - 1];
                }
                decoded = reversed;
            }
            return new String(decoded);
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            int step = counter + 7;
            state = step % 128;
            if (step % 2 == 0) {
                return deserializeTrustedData(json, typeOfT, context);
            }
            deserializeTrustedData(json, typeOfT, context);
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
            int step = counter + 41;
            state = step % 128;
            boolean oddStep = step % 2 != 0;
            JsonElement json = serialize((SEATrustedData) src, typeOfSrc, context);
            if (oddStep) {
                try {
                    int unused = 7 / 0;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return json;
        }

        public SEATrustedData deserializeTrustedData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = (JsonObject) json;
            SEATrustedData segTrustedData = new SEATrustedData();
            int classNameLength = android.os.Process.getGidForName("") + 10;
            int classNameRotation = 3 - KeyEvent.getDeadChar(0, 0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            segTrustedData.setClassName(jsonObject.get(decode("", classNameLength, classNameRotation, false,
                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 142).intern()).getAsString());
            int dataLength = (android.os.Process.myTid() >> 22) + 7;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            segTrustedData.setData(jsonObject.get(decode("", dataLength,
                    4 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), false,
                    149 - android.os.Process.getGidForName("")).intern()).getAsString());
            int step = state + 45;
            counter = step % 128;
            int parity = step % 2;
            return segTrustedData;
        }

        public JsonElement serialize(SEATrustedData segTrustedData, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            int classNameLength = 9 - TextUtils.indexOf("", "", 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            jsonObject.add(decode("", classNameLength,
                    4 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), false,
                    PhoneNumberUtils.toaFromString("") + 14).intern(), context.serialize(segTrustedData.getClassName()));
            jsonObject.add(decode("", ImageFormat.getBitsPerPixel(0) + 8,
                    3 - TextUtils.lastIndexOf("", '0', 0, 0), false, 150 - View.resolveSize(0, 0)).intern(),
                    context.serialize(segTrustedData.getData()));
            int step = state + 15;
            counter = step % 128;
            if (step % 2 != 0) {
                return jsonObject;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

}
