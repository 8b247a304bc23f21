package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's native GL binding, whose static init needs Android's native code.
 * EGLContextImpl creates one; nothing is drawn through it.
 */
public class GLImpl implements GL {
}
