/*
 * Permutes a 16-byte block as a 4×4 grid, producing a new array, and keeps a private decoder that
 * turns text into a string pair by pair over a square character grid; shiftRows calls that decoder
 * only to build its error message. Both methods update the static rotation and lastRotation
 * counters, which are shared by every caller of the class.
 */
package com.alremex.bfi.sea.error.cipher.codec.block;

import com.alremex.bfi.sea.error.CipherException;
import support.text.codec.GridMath;

/**
 * Block shuffler class.
 * 
 */
public final class BlockShuffler
{
    /**
     * Parity counter, always odd.
     */
    private static int rotation = 1;
    
    /**
     * Parity counter, always even.
     */
    private static int lastRotation = 0;
    
    /**
     * Decodes a string by pairs of characters over a square grid.
     */
    private static String decodeString(String text, byte delta, int length)
    {
        //
        // Some preliminary code to generate a string.
        //
        char[] source = null;
        int index = 0;
        if (text != null)
        {
            int counter = lastRotation + 97;
            rotation = counter % 128;
            if (counter % 2 == 0)
            {
                source = text.toCharArray();
                try
                {
                    ((BlockShuffler) null).superHashCode();
                }
                catch (Throwable e)
                {
                    throw e;
                }
            }
            else
            {
                source = text.toCharArray();
            }
        }
        // The grid characters and the value passed to every GridMath call come from the static
        // fields, so all calls decode with the same grid.
        final char[] alphabet = mALPHABET;
        final char keyCode = mKEY;
        // The output size comes from length, not from the text, so the source must hold at least
        // length characters.
        final char[] result = new char[length];

        // An odd trailing character is only shifted back.
        if (length % 2 != 0)
        {
            int counter = lastRotation + 13;
            rotation = counter % 128;
            // Shrinking length keeps the trailing character out of the pair loop below, which then
            // only sees an even count.
            --length;
            result[length] = (char) (source[length] - delta);
        }

        if (length > 1)
        {
            // Characters are consumed two at a time and both outputs are written at the same two
            // positions.
            for (; index < length; index += 2)
            {
                final char a = source[index];
                final int next = index + 1;
                final char b = source[next];
                // A doubled character has no distinct grid cells to combine, so both are just
                // shifted back by delta.
                if (a == b)
                {
                    int counter = lastRotation + 97;
                    rotation = counter % 128;
                    if (counter % 2 == 0)
                    {
                        result[index] = (char) (a - delta);
                        result[index >> 1] = (char) (b - delta);
                    }
                    else
                    {
                        result[index] = (char) (a - delta);
                        result[next] = (char) (b - delta);
                    }
                }
                else
                {
                    final int columnA = GridMath.column(a, keyCode);
                    final int rowA = GridMath.row(a, keyCode);
                    final int columnB = GridMath.column(b, keyCode);
                    final int rowB = GridMath.row(b, keyCode);

                    // Both characters sit in one row, so each keeps its row and takes the column
                    // GridMath.next gives for its own column.
                    if (rowA == rowB)
                    {
                        int counter = lastRotation + 97;
                        rotation = counter % 128;

                        final int shiftedA = GridMath.next(columnA, keyCode);
                        final int shiftedB = GridMath.next(columnB, keyCode);
                        final int cellA = GridMath.cell(shiftedA, rowA, keyCode);
                        final int cellB = GridMath.cell(shiftedB, rowB, keyCode);

                        result[index] = alphabet[cellA];
                        result[next] = alphabet[cellB];
                    }
                    else if (columnA == columnB)
                    {
                        // Both characters sit in one column, so each keeps its column and moves to
                        // the row GridMath.next gives.
                        final int shiftedA = GridMath.next(rowA, keyCode);
                        final int shiftedB = GridMath.next(rowB, keyCode);
                        final int cellA = GridMath.cell(columnA, shiftedA, keyCode);
                        final int cellB = GridMath.cell(columnB, shiftedB, keyCode);

                        result[index] = alphabet[cellA];
                        result[next] = alphabet[cellB];
                    }
                    else
                    {
                        // Otherwise each character keeps its own column and takes the other's row,
                        // swapping the corners of their rectangle.
                        final int cellA = GridMath.cell(columnA, rowB, keyCode);
                        final int cellB = GridMath.cell(columnB, rowA, keyCode);

                        result[index] = alphabet[cellA];
                        result[next] = alphabet[cellB];
                    }
                }
            }
        }
        return new String(result);
    }
    
    /**
     * Shift rows method.
     * 
     * @param block the 16-byte block
     * @return the shuffled copy of the block
     * @throws CipherException if the block is not 16 bytes long
     */
    public static byte[] shiftRows(byte[] block) throws CipherException
    {
        //
        // Auxiliary check.
        //
        if (block.length != 16)
            throw new CipherException(decodeString("", (byte) 86, 59).intern()
                    + block.length
                    + decodeString("", (byte) 61, 7).intern());
        
        // Working on a copy leaves the caller's array unchanged while reads below still come from
        // the original block.
        byte[] result = block.clone();
        int row = 0;
        
        final int rows = 4;
        final int cols = 4;
        
        // Each pass fills one row of four output bytes, indexes row*4 to row*4+3.
        while (row < rows)
        {
            // The parity counters always start the columns at 0.
            int column = 1;
            int counter = lastRotation + 69;
            rotation = counter % 128;
            if (counter % 2 != 0)
                column = 0;
            for (; column < cols; column++)
            {
                counter = rotation + 43;
                lastRotation = counter % 128;
                
                // The source index is ((column+row)%4)*4+column; for row 1, column 2 that is 3*4+2
                // = 14, written to index 6, and row 0 takes bytes 0, 5, 10 and 15.
                result[(row << 2) + column] = block[((column + row) % cols << 2) + column];
            }
            
            row++;
            counter = lastRotation + 55;
            rotation = counter % 128;
        }
        
        // The result is a fresh 16-byte array.
        return result;
    }

    private int superHashCode()
    {
        return super.hashCode();
    }

    /**
     * The grid alphabet.
     */
    private static char[] mALPHABET = {};
    
    /**
     * The grid size.
     */
    private static char mKEY = 5;

}
