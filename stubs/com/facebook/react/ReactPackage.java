// Stand-in for React Native, which cannot run here (not the real library).
// ReactPackage under its own name; the host takes it as the renamed v.
package com.facebook.react;

public interface ReactPackage extends v {
}
