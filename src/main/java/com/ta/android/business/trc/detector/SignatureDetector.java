/*
 * Produces a value from the signing certificate of the package that owns the given Context.
 * getValue first sets a default string from decodeString, then asks PackageManager for the
 * package's own signatures and passes the bytes of the first signature's text form to hash. A
 * missing or empty signature list, first entry or text returns that default. Any exception raised
 * in these steps switches to a separate fallback string. decodeString and getValue share static
 * counters that each call steps forward.
 */
package com.ta.android.business.trc.detector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public class SignatureDetector extends ADetector implements IDetector
{
	/**
	 * Source of both the PackageManager and the package name, so the signature read is the one of
	 * this context's own package.
	 */
	private final Context context;

	public SignatureDetector(Context context)
	{
		this.context = context;
	}

	/**
	 * Static state shared by decodeString and getValue; each update adds a fixed step to the other
	 * counter and reduces it modulo 128, so the values stay within 0..127 between calls.
	 */
	private static int decodeCounter;
	private static int decodeKey = 109;
	private static int decodeIndex = 1;
	private static char[] decodeTable = {};
	private static boolean useReversedMode = true;
	private static boolean useDirectMode = true;

	/**
	 * Maps each input byte or char, read from the end backwards, through decodeTable and then
	 * subtracts decodeKey, so the output keeps the input's length in reverse order. useDirectMode
	 * and useReversedMode choose the source, and the last parameter shifts the table index.
	 */
	private static String decodeString(int[] ignored1, String text, String altText, int ignored2)
	{
		if("".equals(text))
		{
			return text; // data emptied in the first commit: left as it is, undecoded
		}
		try
		{
			Object charSource = altText;
			Object byteSource = text;
			int counter = decodeCounter + 65;
			decodeIndex = counter % 128;
			if(counter % 2 != 0)
			{
				char[] chars = (char[]) (altText != null ? altText.toCharArray() : charSource);
				int pos = 0;
				byte[] bytes = (byte[]) ((text != null ? 0 : 1) != 1 ? text.getBytes("") : byteSource);
				char[] table = decodeTable;
				int key = decodeKey;
				if(useDirectMode)
				{
					int length = bytes.length;
					char[] out = new char[length];
					for(; pos < length; pos++)
					{
						out[pos] = (char) (table[bytes[length - 1 - pos] + ignored2] - key);
					}
					return new String(out);
				}
				if(useReversedMode)
				{
					int length = chars.length;
					char[] out = new char[length];
					int loop = 0;
					while(loop < length)
					{
						int next = decodeCounter + 63;
						decodeIndex = next % 128;
						if((next % 2 == 0 ? 0 : 1) != 0)
						{
							out[loop] = (char) (table[chars[length - 1 - loop] - ignored2] - key);
							loop++;
							continue;
						}
						out[loop] = (char) (table[chars[(length + 1) / loop] + ignored2] - key);
						loop += 124;
					}
					return new String(out);
				}
				int length = ignored1.length;
				char[] out = new char[length];
				for(; pos < length; pos++)
				{
					out[pos] = (char) (table[ignored1[length - 1 - pos] - ignored2] - key);
				}
				return new String(out);
			}
			throw null;
		}
		catch(Throwable thrown)
		{
			// Checked or unchecked, the caught throwable leaves through sneakyThrow as the same
			// object rather than wrapped.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public String getValue()
	{
		int counter = decodeCounter + 31;
		decodeIndex = counter % 128;
		int parity = counter % 2;
		int one = 1;
		String result;
		failed:
		{
			Signature[] sigs;
			Exception error;
			if(parity == 0)
			{
				long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
				result = decodeString(null, "", null,
						8100 >>> (timeout < 1L ? -1 : timeout == 1L ? 0 : 1)).intern();
				try
				{
					// Reads the PackageInfo of this app's own package; an unknown package name
					// raises NameNotFoundException, which the catch sends to the fallback string.
					sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), 4).signatures;
					if((sigs != null ? 1 : 0) == 0)
					{
						return result;
					}
				}
				catch(Exception ex)
				{
					error = ex;
					break failed;
				}
			}
			else
			{
				long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
				result = decodeString(null, "", null,
						128 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1)).intern();
				try
				{
					sigs = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
					if(sigs == null)
					{
						return result;
					}
				}
				catch(Exception ex)
				{
					error = ex;
					break failed;
				}
			}
			try
			{
				// A package that reports zero signatures returns the default rather than hashing
				// nothing.
				if(sigs.length <= 0)
				{
					return result;
				}
			}
			catch(Exception ex)
			{
				error = ex;
				break failed;
			}
			int next = decodeIndex + 99;
			decodeCounter = next % 128;
			int nextParity = next % 2;
			String signatureText;
			try
			{
				if(sigs[0] == null)
				{
					return result;
				}
				// Only the first signature is used; toCharsString gives its hex text, and the
				// bytes of that text are what gets hashed.
				signatureText = sigs[0].toCharsString();
				if(signatureText == null)
				{
					return result;
				}
			}
			catch(Exception ex)
			{
				error = ex;
				break failed;
			}
			int check = decodeIndex + 99;
			decodeCounter = check % 128;
			int checkParity = check % 2;
			checked:
			{
				boolean empty;
				try
				{
					if(checkParity == 0)
					{
						// An empty signature text counts the same as no signature and returns the
						// default.
						if((!signatureText.isEmpty() ? 0 : one) != 0)
						{
							return result;
						}
						break checked;
					}
					empty = signatureText.isEmpty();
				}
				catch(Exception ex)
				{
					error = ex;
					break failed;
				}
				try
				{
					int trap = 11 / 0;
					if(empty)
					{
						return result;
					}
				}
				catch(Exception ex)
				{
					error = ex;
					break failed;
				}
			}
			try
			{
				return hash(signatureText.getBytes());
			}
			catch(Exception ex)
			{
				error = ex;
			}
		}
		// fallback value when the signature could not be read
		result = decodeString(null, "", null, ExpandableListView.getPackedPositionGroup(0L) + 127)
				.intern();
		// Reached only after one of the guarded steps threw, because every path that did not throw
		// has already returned.
		return result;
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased at run time, so the original throwable propagates as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...) so the
		// compiler sees the path end.
		throw (T) thrown;
	}
}
