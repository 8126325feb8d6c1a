/*
 * Reads one 4-byte entry from a file laid out as 1024-byte blocks that start at a base offset
 * equal to WhiteboxCipher.offsetA plus offsetB. The instance's blockIndex picks the block and the
 * slot argument picks the entry within it. Every call steps the static counters seqA and seqB,
 * which all instances and decodeString share without locking. decodeString builds the error
 * messages from the static byte table.
 */
package com.alremex.bfi.sea.error.cipher.codec.block;

import com.alremex.bfi.sea.crypto.CryptoException2;
import com.alremex.bfi.sea.error.ReadException;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileBlockReader {
   /**
    * Shared step counters. Each update stores a sum modulo 128, and the sums start from
    * non-negative values, so after the first update they stay between 0 and 127.
    */
   private static int seqA = 1;
   private static int seqB;
   private static int keySeed = 681201811;
   private static short[] shortTable;
   private static byte[] byteTable = {
      -19, -4, 88, -72, 78, 107, -2, -66, 66, -78, 84, -85, 78, 76, -84, 86, 2, -4, -76, 68,
      78, 70, 68, 5, -5, -72, -80, 78, -78, 70, 8, -4, 68, 5, -10, -68, 19, -22, 85, -66, 15, -4, -66, 68, 68, 1,
      -22, 88, -72, 78, 107, -4, -70, 83, -16, -101, 56, 54, -64, -51, 50, 123, -103, -54, 60, 121, -40, 38, -114,
      -64, -62, 48, 97, -114, -56, -63, 97, -116, -52, 48, -61, -53, 96, -116, -52, 48, -64, 38, -39, 60, 62, -34,
      36, 112, -114, -52, 54, 52, -60, 98, -121, -54, 51, -64, 49, 62, 55, -34, 6, -61, 51
   };
   private static int byteOffset = 73;
   private static int stringOffset = 951676872;
   /**
    * Multiplied by 1024 to give this block's offset from the base.
    */
   private int blockIndex;

   public FileBlockReader(int blockIndex) {
      this.blockIndex = blockIndex;
   }

   /**
    * For blockIndex 2 and slot 3 the read begins 2048 + 12 bytes past the base. The slot is read
    * as unsigned, so slots 0 to 255 map to offsets 0 to 1020 and stay inside one block.
    */
   public final byte[] readBlock(RandomAccessFile file, byte slot) throws ReadException {
      int counter = seqB + 31;
      seqA = counter % 128;
      if (counter % 2 == 0) {
         // Called on a null receiver, so this branch ends in a NullPointerException.
         try {
            ((FileBlockReader) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }

      if (file == null) {
         throw new ReadException(
            decodeString((byte) 71, (short) 0, -74, -951676788, -681201811).intern());
      }

      // The count that read returns is not checked, so any byte left unread, for example past end
      // of file, stays zero.
      byte[] block = new byte[4];
      try {
         file.seek(WhiteboxCipher.offsetA + WhiteboxCipher.offsetB + blockIndex * 1024);
         // Each slot is a 4-byte entry inside the block.
         file.skipBytes((slot & 0xff) << 2);
         file.read(block, 0, 4);
      } catch (IOException e) {
         // An IOException from seek, skipBytes or read is rethrown as a CryptoException2 whose
         // message ends with blockIndex.
         throw new CryptoException2(new StringBuilder()
            .append(decodeString((byte) 53, (short) 0, -74, -951676799, -681201757).intern())
            .append(blockIndex)
            .toString());
      }

      int nextCounter = seqA + 57;
      seqB = nextCounter % 128;
      if (nextCounter % 2 != 0) {
         // Called on a null receiver, so this branch ends in a NullPointerException.
         try {
            ((FileBlockReader) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }

      int lastCounter = seqB + 87;
      seqA = lastCounter % 128;
      return block;
   }

   // Decodes an obfuscated string stored backwards in the byte table.
   private static String decodeString(byte key, short shift, int lengthSeed, int firstChar, int tableIndex) {
      StringBuilder builder = new StringBuilder();
      // Both calls in readBlock pass lengthSeed -74, which with byteOffset 73 gives -1, the one
      // value that makes the length come from the table entry at keySeed + tableIndex.
      int length = lengthSeed + byteOffset;
      int fromTable;
      if (length == -1) {
         int counter = seqB + 63;
         seqA = counter % 128;
         fromTable = 1;
      } else {
         fromTable = 0;
      }

      if (fromTable != 0) {
         int counter = seqA + 71;
         seqB = counter % 128;
         if (byteTable != null) {
            counter = seqB + 103;
            seqA = counter % 128;
            length = (byte) (byteTable[keySeed + tableIndex] + byteOffset);
            counter = seqA + 77;
            seqB = counter % 128;
         } else {
            length = (short) (shortTable[keySeed + tableIndex] + byteOffset);
         }
      }

      // A length of zero or less yields an empty string.
      if (length > 0) {
         int counter = seqB + 5;
         seqA = counter % 128;
         // Each later char adds (table byte + shift) XOR key to the char before it, reading the
         // table downward from position; char arithmetic wraps modulo 65536.
         int position = tableIndex + length - 2 + keySeed + fromTable;
         char c = (char) (firstChar + stringOffset);
         builder.append(c);
         for (int i = 1; i < length; i++) {
            int next;
            short delta;
            if (byteTable != null) {
               next = position - 1;
               delta = (byte) (byteTable[position] + shift);
            } else {
               next = position - 1;
               delta = (short) (shortTable[position] + shift);
            }
            c += delta ^ key;
            position = next;
            builder.append(c);
         }
      }
      return builder.toString();
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
