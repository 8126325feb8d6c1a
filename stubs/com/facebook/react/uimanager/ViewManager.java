// Stand-in for React Native, which cannot run here (not the real library).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
