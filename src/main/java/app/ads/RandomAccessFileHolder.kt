/*
 * Pairs a RandomAccessFile with its FileDescriptor, which is read once at construction.
 */
package app.ads

import java.io.FileDescriptor
import java.io.RandomAccessFile

class RandomAccessFileHolder(
    val randomAccessFile: RandomAccessFile
) {
    val fileDescriptor: FileDescriptor = randomAccessFile.fd
}
