/* libsolnotix: the strings behind com.solnotix.JniApi, set at build time from the pom's properties. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_solnotix_JniApi_getString1(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, KEJI_KEY);
}

JNIEXPORT jstring JNICALL Java_com_solnotix_JniApi_getString2(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, KEJI_SITE_URL);
}

JNIEXPORT jstring JNICALL Java_com_solnotix_JniApi_getString3(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, KEJI_AD_URL);
}
