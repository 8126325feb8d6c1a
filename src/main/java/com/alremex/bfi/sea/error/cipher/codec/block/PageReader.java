package com.alremex.bfi.sea.error.cipher.codec.block;

import com.alremex.bfi.sea.error.ReadException;
import com.alremex.bfi.sea.crypto.CryptoException2;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Page reader.
 * 
 */
public final class PageReader
{

    /**
     * Parity counter, always odd.
     * 
     */
    private static int shift = 1;
    
    /**
     * Shift amount.
     * 
     */
    private static int shiftAmount = 138;

    /**
     * Parity counter, always even.
     */
    private static int lastShift = 0;

    /**
     * The page index.
     */
    private int pageIndex = 0;

    /**
     * @param pageIndex the page index
     */
    public PageReader(int pageIndex)
    {
        super();
        this.pageIndex = pageIndex;
    }

    /**
     * The read method.
     * 
     * @param disk the disk
     * @param seed the index of the 16-byte block within the page
     * @return the bytes read
     * @throws ReadException if the disk is null
     */
    public final byte[] readBlock(RandomAccessFile disk, byte seed) throws ReadException
    {
        int counter = lastShift + 75;
        shift = counter % 128;
        if (disk == null)
            throw new ReadException(decodeString(14, 54, 227, true, "").intern());

        byte[] buffer = new byte[16];

        try
        {
            disk.seek(pageIndex * 4096);
            disk.skipBytes((seed & 0xFF) << 4);
            disk.read(buffer, 0, 16);
        }

        catch (IOException ee)
        {
            throw new CryptoException2(decodeString(43, 58, 231, false, "").intern() + pageIndex);
        }

        counter = lastShift + 73;
        shift = counter % 128;
        return buffer;
    }

    /**
     * The string decoder.
     * 
     * @param shiftAmount the left rotation applied to the decoded characters
     * @param foldAmount the length of the decoded string
     * @param modulusAmount the value added to every character
     * @param reverse whether the decoded string is reversed
     * @param jobTitle the encoded text
     * 
     * @return the decoded string
     */
    private static String decodeString(
        final int shiftAmount,
        final int foldAmount,
        final int modulusAmount,
        final boolean reverse,
        final String jobTitle)
    {
        //
        // Some preliminary code to generate a string.
        //
        char[] str = null;
        int counter = lastShift + 109;
        shift = counter % 128;
        if (counter % 2 == 0)
        {
            try
            {
                int length = ((Object[]) null).length;
            }
            catch (Throwable e)
            {
                throw e;
            }
        }
        if (jobTitle != null)
        {
            counter = lastShift + 39;
            shift = counter % 128;
            if (counter % 2 == 0)
            {
                str = jobTitle.toCharArray();
                try
                {
                    int length = ((Object[]) null).length;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            }
            else
            {
                str = jobTitle.toCharArray();
            }
        }
        final char[] result = new char[foldAmount];

        for (int i = 0; i < foldAmount; )
        {
            lastShift = (shift + 1) % 128;
            if (lastShift % 2 == 0)
            {
                result[i] = (char) (str[i] + modulusAmount);
                result[i] -= PageReader.shiftAmount;
                i++;
            }
            else
            {
                result[i] = (char) (str[i] + modulusAmount);
                result[i] <<= PageReader.shiftAmount;
                i += 72;
            }
            
        }

        if (shiftAmount > 0)
        {
            // shift characters to the left
            final char[] aux = new char[foldAmount];

            System.arraycopy(result, 0, aux, 0, foldAmount);
            System.arraycopy(aux, 0, result, foldAmount - shiftAmount, shiftAmount);
            System.arraycopy(aux, shiftAmount, result, 0, foldAmount - shiftAmount);
        }

        if (reverse)
        {
            // reverse the string.
            final char[] aux = new char[foldAmount];
            counter = shift + 109;
            lastShift = counter % 128;
            for (int i = 0; i < foldAmount; i++)
                aux[i] = result[foldAmount - i - 1];
            str = aux;
        }
        else
        {
            // keep the decoded order
            str = result;
        }

        //
        // Finally passing the generated result to a String constructor.
        //
        return new String(str);
    }
}
