package com.alremex.bfi.common;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BaseCipherKey {
    protected byte[] trcKey;

    protected Cipher cur_cipher = null;

    private String transformationAlgorithm;
    private String provider;

    public BaseCipherKey(String transformationAlgorithm, String provider){
        this.transformationAlgorithm = transformationAlgorithm;
        this.provider = provider;
    }

    public Cipher getCipher(){
        if (cur_cipher != null) {
            return cur_cipher;
        }

        try {
            cur_cipher = Cipher.getInstance(transformationAlgorithm, provider);
        } catch (NoSuchAlgorithmException e) {
        } catch (NoSuchPaddingException e) {
        } catch (NoSuchProviderException e) {
        }
        return cur_cipher;
    }

    protected byte[] getRawKey(){
        byte[] partialKey = new byte[16];
        for(int i=0;i<16;i++){
            partialKey[i] = trcKey[i];
        }
        return partialKey;
    }

    protected byte[] cipher(byte[] trcData){
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),Monitor.Method.CIPHER);
        cur_cipher = getCipher();
        SecretKeySpec skeySpec = new SecretKeySpec(getRawKey(),this.transformationAlgorithm);
        IvParameterSpec iv = getIV(cur_cipher.getBlockSize());
        byte[] cipheredData = null;
        try {
            cur_cipher.init(Cipher.ENCRYPT_MODE, skeySpec,iv);
            cipheredData = cur_cipher.doFinal(trcData);
            ByteArrayOutputStream out = new ByteArrayOutputStream(cipheredData.length + iv.getIV().length);
            out.write(iv.getIV(), 0, iv.getIV().length / 2);
            out.write(cipheredData, 0, cipheredData.length);
            out.write(iv.getIV(), iv.getIV().length / 2, iv.getIV().length / 2);
            cipheredData = out.toByteArray();
        }catch(Exception e){
            monitorEvent.appendMessage(e.getMessage());
            monitorEvent.fail();
        }
        return cipheredData;
    }

    protected IvParameterSpec extractIV(int blocksize, byte[] trcData){
        ByteArrayOutputStream out = new ByteArrayOutputStream(blocksize);
        out.write(trcData, 0, blocksize / 2);
        out.write(trcData, trcData.length-blocksize/2, blocksize / 2);
        return new IvParameterSpec(out.toByteArray());
    }

    protected IvParameterSpec getIV(int blocksize){
        return new IvParameterSpec(SecureRandom.getSeed(blocksize));
    }



    protected byte[] removeIV(int blocksize, byte[] decipherData) throws IOException {


        ByteArrayOutputStream out = new ByteArrayOutputStream(decipherData.length - blocksize);
        out.write(decipherData, blocksize/2, decipherData.length - blocksize);
        return out.toByteArray();
    }

    public void setTrcKey(byte[] trcKey){
        this.trcKey = trcKey;
    }

    public BaseCipherKey(byte[] trcKey, String transformationAlgorithm, String provider){
        this.trcKey = trcKey;
        this.transformationAlgorithm = transformationAlgorithm;
        this.provider = provider;
    }

    protected byte[] decipher(byte[] trcEncryptedData){
        MonitorEvent monitorEvent = Monitor.createEvent(Monitor.Tags.TACEC.getTag(),Monitor.Method.DECIPHER);
        boolean result = false;
        byte[] decryptedData = null;
        try{
            cur_cipher = getCipher();
            SecretKeySpec skeySpec = new SecretKeySpec(getRawKey(),this.transformationAlgorithm);
            IvParameterSpec iv = extractIV(cur_cipher.getBlockSize(), trcEncryptedData);

            byte[] encryptedData = null;

            try {
                encryptedData = removeIV(cur_cipher.getBlockSize(), trcEncryptedData);
                cur_cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                decryptedData = cur_cipher.doFinal(encryptedData);
                result = true;
            } catch(Exception e){
                monitorEvent.appendMessage(e.getMessage());
            }

        }finally{
            monitorEvent.finish(result);
        }

        return decryptedData;
    }
}
