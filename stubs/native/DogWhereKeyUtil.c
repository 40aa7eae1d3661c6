/*
 * Stand-in for the app's native library libDogWhereKeyUtil, which utils/DogWhereKeyUtil loads
 * (System.loadLibrary("DogWhereKeyUtil")) and which the first commit lacks.
 *
 * getDesKey() answers the value of the system property "dogwhere.des.key", default "stand-in":
 * the same setting from which the stand-in server (stubs/server, StubServer.KEY_PROPERTY and
 * DEFAULT_KEY) ciphers its answers, so that the app and the server agree. It calls back into
 * java.lang.System.getProperty(String, String).
 * The three Alipay keys answer NULL: this stand-in holds no payment keys, so payment stays unpaid.
 *
 * Built by the Maven build (pom.xml, execution "native-key-stand-in") with gcc into
 * target/native/libDogWhereKeyUtil.so, which the tests find on java.library.path.
 */
#include <jni.h>

#define KEY_PROPERTY "dogwhere.des.key"
#define DEFAULT_KEY "stand-in"

JNIEXPORT jstring JNICALL
Java_com_cn_calralor_utils_DogWhereKeyUtil_getDesKey(JNIEnv *env, jclass cls)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	if (system == NULL) {
		return NULL; /* exception pending */
	}
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	if (getProperty == NULL) {
		return NULL;
	}
	jstring name = (*env)->NewStringUTF(env, KEY_PROPERTY);
	jstring def = (*env)->NewStringUTF(env, DEFAULT_KEY);
	if (name == NULL || def == NULL) {
		return NULL;
	}
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name, def);
	(*env)->DeleteLocalRef(env, name);
	(*env)->DeleteLocalRef(env, def);
	(*env)->DeleteLocalRef(env, system);
	return value;
}

JNIEXPORT jstring JNICALL
Java_com_cn_calralor_utils_DogWhereKeyUtil_getAliPrivate(JNIEnv *env, jclass cls)
{
	return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_cn_calralor_utils_DogWhereKeyUtil_getAliDefaultSeller(JNIEnv *env, jclass cls)
{
	return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_cn_calralor_utils_DogWhereKeyUtil_getAliDefaultPartner(JNIEnv *env, jclass cls)
{
	return NULL;
}
