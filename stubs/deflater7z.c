/*
 * Stand-in for the native library "deflater7z" (a 7-zip deflate) that BlockDeflateTask loads; the
 * pom builds it with gcc against zlib into target/native. BlockDeflateTask.a deflates the task's
 * input (bufferedInputFile, up to its limit) into randomAccessOutputFile as raw deflate data, with
 * the dictionary when one is given, and returns the number of bytes written. Levels 10 to 39 are
 * 7-zip's; here each one deflates with zlib at its best level, 9.
 */
#include <jni.h>
#include <string.h>
#include <zlib.h>

#define CHUNK 8192

JNIEXPORT jint JNICALL Java_com_tencent_ysdk_shell_BlockDeflateTask_a(JNIEnv *env, jobject self, jint level,
                                                                       jbyteArray dictionary, jint crc) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jobject in = (*env)->GetObjectField(env, self,
            (*env)->GetFieldID(env, cls, "bufferedInputFile", "Lcom/tencent/ysdk/shell/OldApkRaf;"));
    jobject out = (*env)->GetObjectField(env, self,
            (*env)->GetFieldID(env, cls, "randomAccessOutputFile", "Ljava/io/RandomAccessFile;"));
    jmethodID read = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, in), "read", "([B)I");
    jmethodID write = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "write", "([BII)V");
    jbyteArray inArray = (*env)->NewByteArray(env, CHUNK);
    jbyteArray outArray = (*env)->NewByteArray(env, CHUNK);
    unsigned char inBuf[CHUNK], outBuf[CHUNK];
    z_stream zs;
    jint total = 0;
    int flush = Z_NO_FLUSH;

    memset(&zs, 0, sizeof(zs));
    if (deflateInit2(&zs, 9, Z_DEFLATED, -MAX_WBITS, 8, Z_DEFAULT_STRATEGY) != Z_OK) {
        return -1;
    }
    if (dictionary != NULL && (*env)->GetArrayLength(env, dictionary) > 0) {
        jsize len = (*env)->GetArrayLength(env, dictionary);
        jbyte *dict = (*env)->GetByteArrayElements(env, dictionary, NULL);
        deflateSetDictionary(&zs, (const Bytef *) dict, (uInt) len);
        (*env)->ReleaseByteArrayElements(env, dictionary, dict, JNI_ABORT);
    }
    while (flush != Z_FINISH) {
        jint n = (*env)->CallIntMethod(env, in, read, inArray);
        if ((*env)->ExceptionCheck(env)) {
            total = -1;
            break;
        }
        if (n < 0) {
            n = 0;
            flush = Z_FINISH;
        }
        (*env)->GetByteArrayRegion(env, inArray, 0, n, (jbyte *) inBuf);
        zs.next_in = inBuf;
        zs.avail_in = (uInt) n;
        do {
            zs.next_out = outBuf;
            zs.avail_out = CHUNK;
            deflate(&zs, flush);
            jint have = CHUNK - (jint) zs.avail_out;
            if (have > 0) {
                (*env)->SetByteArrayRegion(env, outArray, 0, have, (jbyte *) outBuf);
                (*env)->CallVoidMethod(env, out, write, outArray, 0, have);
                if ((*env)->ExceptionCheck(env)) {
                    deflateEnd(&zs);
                    return -1;
                }
                total += have;
            }
        } while (zs.avail_out == 0);
    }
    deflateEnd(&zs);
    return total;
}
