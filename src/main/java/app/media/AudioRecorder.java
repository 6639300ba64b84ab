package app.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (16 kHz, mono, 16-bit PCM) on a worker thread. The take
 * runs while {@link #recording} is true; clearing it ends the take, and the worker then writes the
 * final header and closes the file. {@link #callback} hears when a take fails part way.
 */
public class AudioRecorder {

    /** Told when recording fails during a take; called on the recording thread. */
    public interface RecordCallback {
        void onFinished();
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int HEADER_SIZE = 44;

    public final File file;
    public volatile RecordCallback callback;
    public volatile boolean recording;

    public AudioRecorder(File file) {
        this.file = file;
    }

    /**
     * Opens the microphone and the file and starts the worker.
     *
     * @throws IllegalStateException when already recording or the microphone cannot be opened
     * @throws IOException           when the file cannot be written
     */
    public void startRecording() throws IOException {
        if (recording) {
            throw new IllegalStateException("already recording");
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (minBuffer <= 0) {
            throw new IllegalStateException("audio input not supported");
        }
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, minBuffer * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IllegalStateException("audio input not available");
        }
        final RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            writeHeader(out, 0);
        } catch (IOException e) {
            audioRecord.release();
            throw e;
        }
        audioRecord.startRecording();
        recording = true;
        final int bufferSize = minBuffer;
        new Thread(() -> record(audioRecord, out, bufferSize), "audio-recorder").start();
    }

    private void record(AudioRecord audioRecord, RandomAccessFile out, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        long dataBytes = 0;
        boolean failed = false;
        try {
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    failed = true;
                    break;
                }
                out.write(buffer, 0, read);
                dataBytes += read;
            }
            writeHeader(out, dataBytes);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            recording = false;
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            audioRecord.release();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        RecordCallback cb = callback;
        if (failed && cb != null) {
            cb.onFinished();
        }
    }

    /** Writes the 44-byte RIFF/WAVE header for dataBytes of PCM at the start of the file. */
    private static void writeHeader(RandomAccessFile out, long dataBytes) throws IOException {
        int byteRate = SAMPLE_RATE * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        writeIntLE(out, (int) (36 + dataBytes));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        writeIntLE(out, 16);
        writeShortLE(out, 1);              // PCM
        writeShortLE(out, 1);              // mono
        writeIntLE(out, SAMPLE_RATE);
        writeIntLE(out, byteRate);
        writeShortLE(out, 2);              // block align
        writeShortLE(out, 16);             // bits per sample
        out.writeBytes("data");
        writeIntLE(out, (int) dataBytes);
        out.seek(HEADER_SIZE + dataBytes);
    }

    private static void writeIntLE(RandomAccessFile out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
        out.write((value >> 16) & 0xff);
        out.write((value >> 24) & 0xff);
    }

    private static void writeShortLE(RandomAccessFile out, int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }
}
