/*
 * Loads the library's configuration from a properties file in the app assets and turns it into a
 * ConfigurationData. getProperties loads the bundled file, may swap in a file from the app's files
 * directory, and passes the chosen Properties to parseProperties, which checks each known key and
 * throws a CodeErrorException for bad or missing values. Every key and comparison value comes from
 * decode; the slices it reads run back to back from 0 to 153, so encodedChars must hold at least
 * 154 entries.
 */
package com.alremex.bfi.wta.protocol.common;

import android.content.Context;
import android.content.res.Resources;

import com.alremex.bfi.sea.auth.SEAAuthFacade;
import com.alremex.bfi.wta.protocol.codeError.CodeErrorHighLevel;
import com.alremex.bfi.wta.protocol.error.CodeErrorException;
import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

public class ConfReader {
    private static int index;
    private static int offset = 1;
    // The first commit left the table's text empty: it is sized for its calls and stays blank (undecoded).
    private static char[] encodedChars = new char[154];
    private static long key = -3941266982441895835L;
    private Context context;

    public ConfReader(Context context, SEAAuthFacade terminal) {
        this.context = context;
    }

    /**
     * @param properties : properties to read
     * @return ConfigurationData : configuration data used by the instance of this lib
     */
    private ConfigurationData parseProperties(Properties properties) throws CodeErrorException {
        try {
            // Keys that match no branch below are skipped. Properties holds each key once, so a
            // key repeated in the file arrives with its last value.
            Iterator<String> properties_iterator = properties.stringPropertyNames().iterator();

            String appName = null;
            String serverAddress = null;
            String certificateFilePath = null;
            // Defaults to true. Unlike the other four values, it does not have to appear in the
            // file.
            boolean supportedPIN = true;
            String certificatePKHashList = null;

            while (properties_iterator.hasNext()) {
                String key = properties_iterator.next();
                String value = properties.getProperty(key);

                if (key.equals(decode(49, 21, '\0').intern())) {
                    // The path must be non-empty and must name an asset under the same folder
                    // prefix used for the config file. A missing asset makes open throw
                    // IOException, which the catch below reports as
                    // MISSING_CERTIFICATE_FILE_IN_FILE, not as the INVALID code.
                    if (value != null && !value.isEmpty() && context.getAssets().open(decode(0, 11, '\u3e4c').intern() + value) != null) {
                        certificateFilePath = value;
                    } else {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_CERTIFICATE_PATH_PARAM_IN_FILE);
                    }
                } else if (key.equals(decode(70, 13, '\uf6e1').intern())) {
                    if (value != null && !value.isEmpty() && (value.startsWith(decode(124, 4, '\0').intern()))) {
                        serverAddress = value;
                    } else {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_SERVER_ADDRESS_PARAM_IN_FILE);
                    }
                } else if (key.equals(decode(42, 7, '\0').intern())) {
                    if (value != null && !value.isEmpty()) {
                        appName = value;
                    } else {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_APP_NAME_PARAM_IN_FILE);
                    }
                } else if (key.equals(decode(83, 12, '\0').intern())) {
                    // Two disabling values are matched ignoring case and one exactly; any of them
                    // sets supportedPIN to false.
                    if (decode(128, 5, '\u81d4').intern().equalsIgnoreCase(value) ||
                            decode(133, 2, '\0').intern().equalsIgnoreCase(value) ||
                            decode(135, 1, '\0').intern().equals(value)
                    ) {
                        supportedPIN = false;
                    } else {
                        // Otherwise an empty value, or one of three accepting values, keeps the
                        // default true; any other non-empty value is an error.
                        if (!value.isEmpty() && !(decode(136, 3, '\u4360').intern().equalsIgnoreCase(value))) {
                            if (!decode(139, 1, '\u395a').intern().equals(value) && !decode(140, 4, '\0').intern().equalsIgnoreCase(value)) {
                                throw new CodeErrorException(CodeErrorHighLevel.INVALID_SUPPORTED_PIN_PARAM_IN_FILE);
                            }
                        }
                    }
                } else if (key.equals(decode(95, 29, '\0').intern())) {
                    // an empty value is accepted only when both decoded values match
                    if (value != null && (!value.isEmpty() || decode(144, 3, '\u510e').intern().equals(decode(147, 7, '\0').intern()))) {
                        certificatePKHashList = value;
                    } else {
                        throw new CodeErrorException(CodeErrorHighLevel.INVALID_CERTIFICATE_PK_HASH_LIST_PARAM_IN_FILE);
                    }
                }

            }
            // The required values are checked in this order, so when several are missing only the
            // first one, the app name, is reported.
            if (appName == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_APP_NAME_PARAM_IN_FILE);
            }

            if (serverAddress == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_SERVER_ADDRESS_PARAM_IN_FILE);
            }


            if (certificateFilePath == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_CERTIFICATE_PATH_PARAM_IN_FILE);
            }

            if (certificatePKHashList == null) {
                throw new CodeErrorException(CodeErrorHighLevel.MISSING_CERTIFICATE_PK_HASH_LIST_PARAM_IN_FILE);
            }

            return new ConfigurationData(appName, serverAddress, certificateFilePath, supportedPIN, certificatePKHashList);
        } catch (IOException e) {
            // Only opening the certificate asset can throw IOException here, because the
            // properties are already in memory.
            throw new CodeErrorException(CodeErrorHighLevel.MISSING_CERTIFICATE_FILE_IN_FILE);
        }
    }

    /**
     * Returns the parsed configuration or throws a CodeErrorException. The monitoring event is
     * failed only for missing files or read errors; errors raised by parseProperties pass through
     * without touching it.
     */
    public ConfigurationData getProperties(String configurationFileName) throws CodeErrorException {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method.GET_PROPERTIES, false);

        try {
            Properties properties;

            InputStream rawResource = context.getAssets().open(decode(0, 11, '\u3e4c').intern() + configurationFileName);

            if (null == rawResource) {
                throw new CodeErrorException(CodeErrorHighLevel.ERROR_INVALID_CONFIG_FILE);
            }
            properties = new Properties();
            properties.load(rawResource);
            rawResource.close();

            // OVERIDE CONF
            boolean isConfAllowedExternalImport =  Boolean.parseBoolean(properties.getProperty(decode(11, 15, '\0').intern()));
            // parseBoolean is true only for the text true, in any case, so a missing or different
            // flag keeps the bundled file.
            if (isConfAllowedExternalImport) {
                String fileName = properties.getProperty(decode(26, 4, '\0').intern()) + decode(30, 11, '\0').intern();
                String confExternalFullPath = context.getFilesDir() + decode(41, 1, '\ua2cd').intern() + fileName;
                File importedConfFile = new File(confExternalFullPath);

                FileInputStream fileInputStream = new FileInputStream(importedConfFile);
                Properties confImported = new Properties();
                confImported.load(fileInputStream);
                fileInputStream.close();
                // The imported file replaces the bundled one entirely and its values are not
                // merged, so it must itself hold all four required keys.
                return this.parseProperties(confImported);
            }

            return this.parseProperties(properties);
        } catch (Resources.NotFoundException | IOException e) {
            event.appendMessage(e.getMessage());
            event.fail();
            throw new CodeErrorException(CodeErrorHighLevel.ERROR_MISSING_CONFIG_FILE);
        }
    }

    /**
     * Builds length chars from encodedChars[start] onward, XORing each with i * key and the mask
     * and keeping the low 16 bits. For example, decode(124, 4, mask) reads entries 124 to 127. A
     * start plus length above 154 throws ArrayIndexOutOfBoundsException.
     */
    private static String decode(int start, int length, char mask) {
        int i2 = offset + 87;
        index = i2 % 128;
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            chars[i] = (char) (encodedChars[start + i] ^ i * key ^ mask);
            i++;
            int i5 = offset + 105;
            index = i5 % 128;
        }
        return new String(chars);
    }

}
