package com.ta.android.business.trc.detection;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ta.android.monitoring.Monitor;
import com.ta.android.monitoring.MonitorEvent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("all")
public final class RootDetector extends DigestBase {
    // Control-flow counters; several branches depend on their parity.
    private static int step = 1;
    private static int seed;
    private static char[] encoded = {};
    private static long key = -3111040128018318514L;
    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    private static boolean detectMarkerFile() {
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor
                .Method.DETECT_NEW_FILE, false);
        boolean found = false;
        try {
            if (!new File(decode('\u2dc0', 154, 20).intern()).exists()) {
                return found;
            }
        } catch (Exception e) {
            event.appendMessage(e.getMessage());
            event.fail();
            return found;
        }
        int i2 = step + 77;
        seed = i2 % 128;
        // The marker is only reported when the counter is even.
        if (i2 % 2 == 0) {
            found = true;
        }
        return found;
    }

    private static boolean detectPermissions() {
        MonitorEvent appendMessage = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method
                .DETECT_PERMISSIONS, false);
        boolean dangerousRoot = false;
        try {
            String kernelFile = decode('\u4279', 63, 10).intern();

            if (new File(kernelFile).canRead()) {
                int i = seed + 31;
                step = i % 128;
                int i1 = i % 2;
                return true;
            }
            for (String filePath : Arrays.asList(decode('\u0000', 73, 5).intern(), decode('\ud40d', 78, 1).intern(), decode('\u3fd8', 79, 7).intern(), decode('\u0000', 86, 11).intern(), decode('\u6798', 97, 12).intern(), decode('\u0000', 109, 12).intern(), decode('\u0000', 121, 11).intern(), decode('\u22ee', 132, 4).intern(), decode('\u0000', 136, 5).intern(), decode('\u527d', 141, 4).intern(), decode('\u0000', 145, 5).intern(), decode('\u0000', 150, 4).intern())) {
                if (new File(filePath).canWrite()) {
                    int i1 = step + 39;
                    seed = i1 % 128;
                    int i2 = i1 % 2;
                    int i3 = step + 35;
                    seed = i3 % 128;
                    int i4 = i3 % 2;
                    return true;
                }
            }
        } catch (Exception e) {
            appendMessage.appendMessage(e.getMessage());
            appendMessage.fail();
        }
        return dangerousRoot;
    }

    private boolean detectRootApps() {
        int i = step + 117;
        seed = i % 128;
        int i2 = i % 2;
        MonitorEvent event = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method
                .DETECT_ROOTED_APP, false);
        boolean dangerousRoot = false;

        try {
            List<ApplicationInfo> installedApplications = this.context.getPackageManager().getInstalledApplications(0);
            List<String> rootApps = Arrays.asList(decode('\u0000', 174, 8).intern(), decode('\u0000', 182, 20).intern(), decode('\u82b0', 202, 7).intern(), decode('\u2737', 209, 9).intern(), decode('\u0000', 218, 22).intern(), decode('\u0000', 240, 26).intern(), decode('\ub232', 266, 22).intern());

            appLoop:
            for (ApplicationInfo appInfo : installedApplications) {

                for (String rootApp : rootApps) {

                    if (appInfo.packageName.contains(rootApp)) {
                        dangerousRoot = true;
                        continue appLoop;
                    }
                }

                int i3 = seed + 83;
                step = i3 % 128;
                int i4 = i3 % 2;
            }
        } catch (Exception e) {
            event.appendMessage(e.getMessage());
            event.fail();
        }
        return dangerousRoot;
    }

    private static boolean detectBinaries() {
        MonitorEvent appendMessage = Monitor.createEvent(Monitor.Tags.SDK.getTag(), Monitor.Method
                .DETECT_BINARIES, false);
        boolean dangerousRoot = false;
        try {
            List<String> rootBinariesList = Arrays.asList(decode('\u04b2', 9, 2).intern(), decode('\u0000', 11, 3).intern(), decode('\u0000', 14, 9).intern(), decode('\u0000', 23, 2).intern());
            String historyLog = decode('\u51b0', 25, 8).intern();
            File[] folders = new File(historyLog).listFiles();

            folderLoop:
            for (File folder : folders) {
                binaryLoop:
                for (String rootBinary : rootBinariesList) {
                    if (folder.isDirectory()) {
                        int i1 = step + 35;
                        seed = i1 % 128;
                        int i2 = i1 % 2;
                        if (folder.canRead()) {
                            int i3 = step + 1;
                            seed = i3 % 128;
                            int i4 = i3 % 2;
                            boolean knownFolder = folder.getName().equals(decode('\u0000', 33, 4).intern());
                            if (!knownFolder) {
                                int i5 = step + 75;
                                seed = i5 % 128;
                                int i6 = i5 % 2;
                                knownFolder = folder.getName().equals(decode('\u0000', 37, 4).intern())
                                        || folder.getName().equals(decode('\u9acf', 41, 3).intern());
                                if (!knownFolder) {
                                    int i7 = seed + 119;
                                    step = i7 % 128;
                                    int i8 = i7 % 2;
                                    knownFolder = folder.getName().equals(decode('\u8c96', 44, 3).intern());
                                }
                            }
                            if (knownFolder) {
                                File[] listOfFiles = folder.listFiles();
                                for (File innerFolder : listOfFiles) {
                                    if (innerFolder.isDirectory()) {
                                        int i9 = seed + 43;
                                        step = i9 % 128;
                                        int i10 = i9 % 2;
                                        boolean readable = innerFolder.canRead();
                                        if (i10 == 0) {
                                            // Always throws an ArithmeticException, reported below.
                                            int divideByZero = 86 / 0;
                                        }
                                        if (readable) {
                                            boolean knownParent = folder.getName().equals(decode('\u0000', 47, 12).intern());
                                            if (!knownParent) {
                                                int i11 = step + 79;
                                                seed = i11 % 128;
                                                int i12 = i11 % 2;
                                                knownParent = folder.getName().equals(decode('\u952c', 59, 4).intern());
                                            }
                                            if (knownParent) {
                                                File[] listOfInnerFiles = innerFolder.listFiles();
                                                for (File f : listOfInnerFiles) {
                                                    int i13 = seed + 11;
                                                    step = i13 % 128;
                                                    int i14 = i13 % 2;
                                                    if (f.getName().equals(rootBinary)) {
                                                        dangerousRoot = true;
                                                        break;
                                                    }
                                                }
                                                continue;
                                            }
                                        }
                                    }
                                    if (innerFolder.getName().equals(rootBinary)) {
                                        dangerousRoot = true;
                                        continue binaryLoop;
                                    }
                                }
                                continue binaryLoop;
                            }
                        }
                    }

                    if (folder.getName().equals(rootBinary)) {
                        dangerousRoot = true;
                        continue folderLoop;
                    }
                    int i15 = step + 71;
                    seed = i15 % 128;
                    int i16 = i15 % 2;
                }
            }
        } catch (Exception e2) {
            appendMessage.appendMessage(e2.getMessage());
            appendMessage.fail();
            return dangerousRoot;
        }
        int i17 = step + 87;
        seed = i17 % 128;
        int i18 = i17 % 2;
        return dangerousRoot;
    }

    public final String getStatus() {
        int i = seed + 65;
        step = i % 128;
        int i2 = i % 2;
        String str = decode('\u80a0', 0, 5).intern();
        boolean rootFile = detectMarkerFile();
        boolean rootApp = detectRootApps();
        boolean rootDeviceHistory = detectPermissions();
        boolean rootBinaries = detectBinaries();

        if (!rootFile && !rootApp) {
            int i3 = step + 117;
            seed = i3 % 128;
            int i4 = i3 % 2;
            if (!rootDeviceHistory) {
                int i5 = seed + 23;
                step = i5 % 128;
                int i6 = i5 % 2;
                if (!rootBinaries) {
                    return str;
                }
            }
        }

        str = decode('\u0000', 5, 4).intern();
        return str;
    }

    private static String decode(char key2, int index, int length) {
        int i = step + 19;
        seed = i % 128;
        int i2 = i % 2;
        char[] chars = new char[length];
        for (int i3 = !(i2 == 0) ? 1 : 0; !((i3 < length ? '`' : '8') == '8'); i3++) {
            int i4 = step + 93;
            seed = i4 % 128;
            int i5 = i4 % 2;
            chars[i3] = (char) (int) (encoded[index + i3] ^ i3 * key ^ key2);
        }
        return new String(chars);
    }
}
