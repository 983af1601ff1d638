/*
 * Keeps one process-wide logger that filters messages to Android logcat by level and separately
 * appends timestamped entries to a log file in the app's "log" directory. The instance is built
 * lazily on the first getInstance call and opens the file then, taking the Application from
 * NormandieHelper, so that helper's init must run before any logging. The file methods share one
 * writer: each checks the size, truncates past 4 MiB, reopens the writer if it is null, writes one
 * entry and flushes.
 */
package com.alsalio.normandie.log;

import android.app.Application;
import android.util.Log;

import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.utils.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * desc : 用于日志输出，同时保存到文件中
 */

public class LogManager {
    private static final String TAG = "LogManager";
    // 默认日志大小 4M
    private static final int SIZE_TO_DELETE = 4 * 1024 * 1024;

    /**
     * Assigned before the file is created, so it stays null only if the directory lookup throws;
     * then every file write fails inside its catch and is reported to logcat.
     */
    private File logFile;
    private String logFilePath = "";
    /**
     * Lazily created in append mode; close sets it to null, and every write method reopens it when
     * it finds null.
     */
    private FileWriter mWriter;

    /**
     * Lowest level the logcat methods pass; the default VERBOSE lets everything print.
     */
    private int maxLogLevel = Log.VERBOSE;

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile LogManager instance;
    /**
     * Only read inside synchronized methods, so calls on this shared formatter never overlap.
     */
    private SimpleDateFormat TIMESTAMP_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private LogManager() {
        try {
            // A failure here is only reported to logcat; the instance is still built and each
            // later write tries to open the file itself.
            this.open("alsalio.log");
        } catch (Exception e) {
            Log.e(TAG, "\u521b\u5efaLog\u6587\u4ef6\u5931\u8d25");
        }
    }

    //用于设置哪些日志需要打印
    public void setMaxLogLevel(int maxLevel){
        // A call prints only when its own level is at or above this value: after
        // setMaxLogLevel(Log.WARN), w, e and wtf print while d, i and v are dropped.
        maxLogLevel = maxLevel;
    }

    /**
     * 打开日志文件，创建日志文件夹
     * @param fileName 日志文件名
     */
    protected synchronized void open(String fileName) throws IOException {
        Application context = NormandieHelper.getInstance().getApplication();
        logFile = new File(FileUtil.getDirector(context, "log"), fileName);
        // An existing file is reused and appended to; the path and writer are left unset only when
        // the file neither exists nor can be created.
        boolean mExternalStorageAvailable = logFile.exists() ? true : logFile.createNewFile();
        if (mExternalStorageAvailable) {
            logFilePath = logFile.getAbsolutePath();
            // Keeps an already open writer rather than opening a second handle on the same file.
            if (mWriter == null)
                mWriter = new FileWriter(logFile, true);
        }
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }

        return instance;
    }

    /**
     * 较高级别日志输出
     */
    public void e(String tag, String msg){
        if(maxLogLevel<= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    public void wtf(String tag, String msg){
        if(maxLogLevel<=Log.ASSERT) {
            Log.wtf(tag, msg);
        }
    }

    public void w(String tag, String msg){
        if(maxLogLevel<= Log.WARN) {
            Log.w(tag, msg);
        }
    }

    public void i(String tag, String msg){
        if(maxLogLevel<= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    public void d(String tag, String msg){
        if(maxLogLevel<= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public void v(String tag, String msg){
        if(maxLogLevel<= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    /**
     * 写入数据到日志文件，带有tag
     */
    public synchronized void println(String tag, String text) {
        try {

            // Rotation is by truncation: once the file passes 4 MiB (4,194,304 bytes) its old
            // contents are discarded before this entry is written.
            if (logFile != null && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
                emptyFile();
            }
            if (mWriter == null)
                mWriter = new FileWriter(logFile, true);
            // Entries read "[tag]  yyyy-MM-dd HH:mm:ss  text", with two spaces between parts and
            // one entry per line.
            mWriter.write("[" + tag + "]  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(text);
            mWriter.write('\n');
            // Flushing each entry puts it in the file right away, so it is not lost if the process
            // dies while text is still buffered.
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "\u5199\u5165\u6570\u636e\u5931\u8d25");
        }
    }

    /**
     * 清空文件
     */
    private synchronized void emptyFile() {
        try {
            // close nulls the writer, so the next branch always opens a fresh one; opening with
            // append set to false is what truncates the file to zero length.
            close();
            if (mWriter == null) {
                mWriter = new FileWriter(logFile, false);
                mWriter.write("");
                mWriter.flush();
            }
            close();
            if (mWriter == null)
                mWriter = new FileWriter(logFile, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting mWriter to null makes the next write open the file again.
     */
    public synchronized void close() throws IOException {
        if (mWriter != null) {
            mWriter.flush();
            mWriter.close();
        }

        mWriter = null;
    }

    /**
     * error log
     */
    public synchronized void printError(String tag, String text) {
        try {

            if (logFile != null && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
                emptyFile();
            }
            if (mWriter == null)
                mWriter = new FileWriter(logFile, true);
            mWriter.write("[" + tag + "][ERROR]  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(text);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "\u5199\u5165\u6570\u636e\u5931\u8d25");
        }
    }

    public synchronized void printErrorDetail(String tag, Exception e) {
        try {
            StringWriter stackTraceWriter = new StringWriter();
            // The full stack trace is captured as text, so one entry spans several lines under a
            // single tag and timestamp.
            e.printStackTrace(new PrintWriter(stackTraceWriter));
            String text = stackTraceWriter.toString();

            if (logFile != null && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
                emptyFile();
            }
            if (mWriter == null)
                mWriter = new FileWriter(logFile, true);
            mWriter.write("[" + tag + "][ERROR]  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(text);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception ex) {
            Log.e(TAG, "\u5199\u5165\u6570\u636e\u5931\u8d25");
        }
    }


    public synchronized void printError(String tag, Error e) {
        try {
            StringWriter stackTraceWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTraceWriter));
            String text = stackTraceWriter.toString();

            if (logFile != null && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
                emptyFile();
            }
            if (mWriter == null)
                mWriter = new FileWriter(logFile, true);
            mWriter.write("[" + tag + "][ERROR]  ");
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(text);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e1) {
            Log.e(TAG, "\u5199\u5165\u6570\u636e\u5931\u8d25");
        }

    }

    public synchronized void println(String text) {
        try {

            if (logFile != null && logFile.exists() && logFile.length() > SIZE_TO_DELETE) {
                emptyFile();
            }
            if (mWriter == null)
                mWriter = new FileWriter(logFile, true);
            // Same format as println(tag, text) but without the bracketed tag.
            mWriter.write(TIMESTAMP_FMT.format(new Date()) + "  ");
            mWriter.write(text);
            mWriter.write('\n');
            mWriter.flush();
        } catch (Exception e) {
            Log.e(TAG, "\u5199\u5165\u6570\u636e\u5931\u8d25");
        }
    }


    /**
     * Does nothing if the file was never set up; otherwise the writer is closed first, the file is
     * recreated empty, and the next write reopens the writer.
     */
    public synchronized void delete() throws IOException {
        if (logFile != null && logFile.exists()) {
            close();
            logFile.delete();
            logFile.createNewFile();
        }


    }

    public String getLogFilePath() {
        // Stays empty until open has created or found the file.
        return logFilePath == null ? "" : logFilePath;
    }

}
