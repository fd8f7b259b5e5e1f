/*
 * Stand-in for the native game engine (libhoengine.so), which is not part of this project: it
 * implements AndroidRenderer's native methods so that the Java side runs, and draws nothing.
 * Nothing is printed to stdout.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_pelrorix_engine_android_AndroidRenderer_nativeInit(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_pelrorix_engine_android_AndroidRenderer_nativeResize(JNIEnv *env, jclass cls, jint w, jint h)
{
}

JNIEXPORT void JNICALL Java_com_pelrorix_engine_android_AndroidRenderer_nativeRender(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_pelrorix_engine_android_AndroidRenderer_nativeDone(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_pelrorix_engine_android_AndroidRenderer_nativeSpash(JNIEnv *env, jobject obj, jint nShowSplash)
{
}
