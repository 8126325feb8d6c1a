package com.alremex.bfi.sea.protocol.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SEATerminalInformation {

	private static int charOffset = 135;
	// Control-flow counters updated on every access
	private static int flowState = 1;
	private static int flowStep = 0;

	private static char[] charTable = {};
	private static boolean decodeFromBytes = true;
	private static boolean decodeFromChars = true;

	@SerializedName("appVersion")
	private String appVersion;

	@SerializedName("osVersion")
	private String osVersion;

	@SerializedName("versionCryptoEngine")
	private String cryptoEngineVersion;

	@SerializedName("udid")
	private String udid;

	@SerializedName("versionWhiteBox")
	private String whiteBoxVersion;

	@SerializedName("appIdent")
	private String appIdent;

	@SerializedName("reportTRCLevel1")
	private List<String> reportTRCLevel1;

	@SerializedName("appName")
	private String appName;

	@SerializedName("connection")
	private String connection;

	@SerializedName("ipAdress")
	private String ipAdress;

	@SerializedName("sdkVersion")
	private String sdkVersion;

	@SerializedName("randomId")
	private String randomId;

	@SerializedName("resultOfEnrollScript")
	private String resultOfEnrollScript;

	@SerializedName("osName")
	private String osName;

	@SerializedName("lang")
	private String lang;

	// Decodes an encoded string by looking its characters up in the character table
	private static String decode(int[] iArr, int i, String str, String str2)
	{

		try {
			Object obj = str2;
			Object obj2 = str;
			int i2 = flowState + 81;
			flowStep = i2 % 128;
			int i3 = i2 % 2;
			if ((str2 != null ? (char) 0 : 1) != 1) {
				int i4 = flowState + 65;
				flowStep = i4 % 128;
				int i5 = i4 % 2;
                obj = str2.getBytes("");
			}

			byte[] bArr = (byte[]) obj;
			if ((str != null ? 1 : 0) != 0) {
				int i6 = flowStep + 45;
				flowState = i6 % 128;
				if (!(i6 % 2 == 0)) {
                    obj2 = str.toCharArray();
				} else {
                    obj2 = str.toCharArray();
					Object[] obj3 = null;
					int length = obj3.length;
				}
			}
			char[] cArr2 = (char[]) obj2;
			char[] table = charTable;
			int i7 = charOffset;
			if ((decodeFromBytes ? (char) 0 : 1) != 1) {
				int length2 = bArr.length;
				char[] cArr3 = new char[length2];
				int i8 = 0;
				while ((i8 < length2 ? '_' : '\u0006') == '_') {
					cArr3[i8] = (char) (table[bArr[((length2 - 1) - i8)] + i] - i7);
					i8++;
				}
                return new String(cArr3);
			}
			if (decodeFromChars) {
				int i9 = flowState + 91;
				flowStep = i9 % 128;
				int length3 = cArr2.length;
				char[] cArr4 = new char[length3];
				int i10 = 0;
				while (i10 < length3) {
					int i11 = flowStep + 65;
					flowState = i11 % 128;
					int i12 = i11 % 2;
					cArr4[i10] = (char) (table[cArr2[((length3 - 1) - i10)] - i] - i7);
					i10++;
					int i13 = flowState + 1;
					flowStep = i13 % 128;
					int i14 = i13 % 2;
				}
                return new String(cArr4);
			}
			int length4 = iArr.length;
			char[] cArr5 = new char[length4];
			for (int i15 = 0; i15 < length4; i15++) {
				int i16 = flowStep + 53;
				flowState = i16 % 128;
				int i17 = i16 % 2;
				cArr5[i15] = (char) (table[iArr[((length4 - 1) - i15)] - i] - i7);
			}
            return new String(cArr5);
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	public String getAppIdent() {
		int i = flowState + 103;
		flowStep = i % 128;
		int i2 = i % 2;
		String str;
		if (i2 != 0) {
			str = this.appIdent;
			int i4 = 37 / 0;
		} else {
			str = this.appIdent;
		}
		int i3 = flowStep + 85;
		flowState = i3 % 128;
		if (i3 % 2 != 0) {
			return str;
		}
		((Object) null).hashCode();
		return str;
	}

	public String getAppName() {
		int i = flowStep + 89;
		flowState = i % 128;
		if ((i % 2 == 0 ? '\u0000' : 1) != 1) {
			String str = this.appName;
			Object[] obj = null;
			int length = obj.length;
			return str;
		}
		return this.appName;
	}

	public String getAppVersion() {
		int i = flowStep + 61;
		flowState = i % 128;
		int i2 = i % 2;
		String str = this.appVersion;
		int i3 = flowState + 123;
		flowStep = i3 % 128;
		if ((i3 % 2 != 0 ? 'I' : 24) == 24) {
			return str;
		}
		((Object) null).hashCode();
		return str;
	}

	public String getConnection() {
		int i = flowStep + 45;
		flowState = i % 128;
		if (i % 2 != 0) {
			return this.connection;
		}
		((Object) null).hashCode();
		return this.connection;
	}

	public String getIpAdress() {
		int i = flowState + 19;
		flowStep = i % 128;
		int i2 = i % 2;
		String str = this.ipAdress;
		int i3 = flowStep + 59;
		flowState = i3 % 128;
		int i4 = i3 % 2;
		return str;
	}

	public String getLang() {
		int i = flowState + 33;
		flowStep = i % 128;
		int i2 = i % 2;
		String str = this.lang;
		int i3 = flowStep + 25;
		flowState = i3 % 128;
		int i4 = i3 % 2;
		return str;
	}

	public String getOsName() {
		int i = flowState + 27;
		flowStep = i % 128;
		if (i % 2 == 0) {
			return this.osName;
		}
		Object[] obj = null;
		int length = obj.length;
		return this.osName;
	}

	public String getOsVersion() {
		int i = flowState + 5;
		flowStep = i % 128;
		int i2 = i % 2;
		String str = this.osVersion;
		int i3 = flowStep + 67;
		flowState = i3 % 128;
		int i4 = i3 % 2;
		return str;
	}

	public String getRandomId() {
		int i = flowState + 79;
		flowStep = i % 128;
		int i2 = i % 2;
		String str = this.randomId;
		int i3 = flowStep + 15;
		flowState = i3 % 128;
		int i4 = i3 % 2;
		return str;
	}

	public List<String> getReportTRCLevel1() {
		int i = flowState + 115;
		flowStep = i % 128;
		int i2 = i % 2;
		List<String> list = this.reportTRCLevel1;
		int i3 = flowState + 91;
		flowStep = i3 % 128;
		if (!(i3 % 2 != 0)) {
			return list;
		}
		((Object) null).hashCode();
		return list;
	}

	public String getResultOfEnrollScript() {
		int i = flowStep + 83;
		flowState = i % 128;
		if ((i % 2 == 0 ? '\u0000' : 1) != 0) {
			return this.resultOfEnrollScript;
		}
		String str = this.resultOfEnrollScript;
		int i2 = 27 / 0;
		return str;
	}

	public String getSdkVersion() {
		int i = flowStep + 65;
		flowState = i % 128;
		String str;
		if (i % 2 != 0) {
			str = this.sdkVersion;
		} else {
			str = this.sdkVersion;
			Object[] obj = null;
			int length = obj.length;
		}
		int i2 = flowState + 55;
		flowStep = i2 % 128;
		if (i2 % 2 != 0) {
			int i3 = 37 / 0;
		}
		return str;
	}

	public String getUdid() {
		int i = flowState + 95;
		flowStep = i % 128;
		if (i % 2 != 0) {
			String str = this.udid;
			((Object) null).hashCode();
			return str;
		}
		return this.udid;
	}

	public String getVersionCryptoEngine() {
		int i = flowStep + 79;
		flowState = i % 128;
		if ((i % 2 == 0 ? '?' : '6') != '?') {
			return this.cryptoEngineVersion;
		}
		String str = this.cryptoEngineVersion;
		int i2 = 35 / 0;
		return str;
	}

	public String getVersionWhiteBox() {
		int i = flowState + 87;
		flowStep = i % 128;
		if ((i % 2 != 0 ? '\u0001' : 0) != 0) {
			String str = this.whiteBoxVersion;
			Object[] obj = null;
			int length = obj.length;
			return str;
		}
		return this.whiteBoxVersion;
	}

	public void setAppIdent(String str) {
		int i = flowState + 31;
		flowStep = i % 128;
		int i2 = i % 2;
		this.appIdent = str;
		int i3 = flowState;
		int i4 = i3 + 39;
		flowStep = i4 % 128;
		int i5 = i4 % 2;
	}

	public void setAppName(String str) {
		int i = flowStep + 115;
		flowState = i % 128;
		int i2 = i % 2;
		this.appName = str;
		if (i2 == 0) {
			Object[] obj = null;
			int length = obj.length;
		}
		int i3 = flowStep + 125;
		flowState = i3 % 128;
		if (!(i3 % 2 == 0)) {
			return;
		}
		Object[] obj2 = null;
		int length2 = obj2.length;
	}

	public void setAppVersion(String str) {
		int i = flowState + 33;
		flowStep = i % 128;
		char c = i % 2 != 0 ? '4' : '2';
		this.appVersion = str;
		if (c != '2') {
			((Object) null).hashCode();
		}
	}

	public void setConnection(String str) {
		int i = flowState + 61;
		flowStep = i % 128;
		if (i % 2 != 0) {
			this.connection = str;
			int i2 = 63 / 0;
			return;
		}
		this.connection = str;
	}

	public void setIpAdress(String str) {
		int i = flowState + 107;
		flowStep = i % 128;
		if (i % 2 != 0) {
			this.ipAdress = str;
			int i2 = 4 / 0;
			return;
		}
		this.ipAdress = str;
	}

	public void setLang(String str) {
		int i = flowStep + 89;
		flowState = i % 128;
		int i2 = i % 2;
		this.lang = str;
		int i3 = flowState;
		int i4 = i3 + 33;
		flowStep = i4 % 128;
		if (!(i4 % 2 != 0)) {
			return;
		}
		Object[] obj = null;
		int length = obj.length;
	}

	public void setOsName(String str) {
		int i = flowState + 95;
		flowStep = i % 128;
		int i2 = i % 2;
		this.osName = str;
		int i3 = flowStep + 109;
		flowState = i3 % 128;
		int i4 = i3 % 2;
	}

	public void setOsVersion(String str) {
		int i = flowStep + 51;
		flowState = i % 128;
		int i2 = i % 2;
		this.osVersion = str;
		int i3 = flowStep + 29;
		flowState = i3 % 128;
		if (i3 % 2 != 0) {
			return;
		}
		Object[] obj = null;
		int length = obj.length;
	}

	public void setRandomId(String str) {
		int i = flowState + 87;
		flowStep = i % 128;
		int i2 = i % 2;
		this.randomId = str;
		int i3 = flowState + 75;
		flowStep = i3 % 128;
		if (i3 % 2 != 0) {
			int i4 = 22 / 0;
		}
	}

	public void setReportTRCLevel1(List<String> list) {
		int i = flowState + 83;
		flowStep = i % 128;
		char c = (char) (i % 2 == 0 ? 11 : 14);
		this.reportTRCLevel1 = list;
		if (c != 11) {
			((Object) null).hashCode();
		}
	}

	public void setResultOfEnrollScript(String str) {
		int i = flowStep + 9;
		flowState = i % 128;
		int i2 = i % 2;
		this.resultOfEnrollScript = str;
		int i3 = flowState + 95;
		flowStep = i3 % 128;
		if (i3 % 2 != 0) {
			int i4 = 4 / 0;
		}
	}

	public void setSdkVersion(String str) {
		int i = flowStep + 83;
		flowState = i % 128;
		int i2 = i % 2;
		this.sdkVersion = str;
		int i3 = flowState + 115;
		flowStep = i3 % 128;
		int i4 = i3 % 2;
	}

	public void setUdid(String str) {
		int i = flowState + 125;
		flowStep = i % 128;
		char c = i % 2 != 0 ? '-' : '.';
		this.udid = str;
		if (c != '.') {
			((Object) null).hashCode();
		}
	}

	public void setVersionCryptoEngine(String str) {
		int i = flowStep + 103;
		flowState = i % 128;
		if (i % 2 == 0) {
			this.cryptoEngineVersion = str;
			Object[] obj = null;
			int length = obj.length;
			return;
		}
		this.cryptoEngineVersion = str;
	}

	public void setVersionWhiteBox(String str) {
		int i = flowStep + 39;
		flowState = i % 128;
		int i2 = i % 2;
		this.whiteBoxVersion = str;
		int i3 = flowStep;
		int i4 = i3 + 103;
		flowState = i4 % 128;
		int i5 = i4 % 2;
	}

	public String toStringForSignature() {
		int i = flowState + 121;
		flowStep = i % 128;
		String str;
		if (i % 2 == 0) {
			str = String.format(decode(null, 127, null, "").intern(), this.udid, this.randomId, this.appName, this.appIdent);
		} else {
			String format = decode(null, 4, null, "").intern();
			Object[] args = new Object[3];
			args[0] = this.udid;
			args[0] = this.randomId;
			args[2] = this.appName;
			args[4] = this.appIdent;
			str = String.format(format, args);
		}
		return str;
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
