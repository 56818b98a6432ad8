/*
 * Tests whether an HttpURLConnection can connect within a time limit. connectWithTimeout starts a
 * new thread that runs a probe. The probe's run calls connect and sets a flag when it succeeds.
 * The caller waits on that thread with join for at most the given milliseconds, then reads the
 * flag. If the wait times out, the probe thread keeps running and its later result is ignored. An
 * exception on either thread is logged as a stack trace and gives false.
 */
package oicq.wlogin_sdk.dispatch;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;

import oicq.wlogin_sdk.tools.Log2;

/**
 * 连接探测器
 * 在后台线程中尝试连接，通过 join 等待实现超时检测
 */
public class ConnectionProbe implements Runnable {
    private HttpURLConnection connection;        // HTTP连接对象
    /**
     * Set only by run, after connect returns normally. When the probe thread has ended, join makes
     * this write visible to the caller's later read.
     */
    private boolean connected = false;           // 是否已连接

    /**
     * 构造函数
     * @param connection 要探测的HTTP连接
     */
    public ConnectionProbe(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * 带超时的连接测试（静态方法）
     * 通过后台线程尝试连接，主线程等待指定时间
     *
     * @param connection 要测试的HTTP连接
     * @param timeoutMillis 超时时间（毫秒）
     * @return true=连接成功，false=连接失败或超时
     *
     * 实现原理：
     * 1. 创建子线程执行连接操作
     * 2. 主线程join等待子线程完成
     * 3. join返回后检查连接状态
     * 4. 如果超时，子线程可能仍在运行
     */
    public static boolean connectWithTimeout(HttpURLConnection connection, long timeoutMillis) {
        try {
            // 创建探测器任务
            ConnectionProbe probe = new ConnectionProbe(connection);

            // 启动探测线程
            Thread probeThread = new Thread(probe);
            probeThread.start();

            // 等待探测线程完成，最多等待timeoutMillis毫秒
            probeThread.join(timeoutMillis);

            // 返回连接状态
            // 注意：如果超时，connected=false，但线程可能仍在运行
            return probe.isConnected();

        } catch (Exception e) {
            // 记录异常信息
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            Log2.logError("exception", sw.toString());
        }
        return false;
    }

    /**
     * 获取连接状态
     * @return true=已连接，false=未连接
     */
    public synchronized boolean isConnected() {
        return connected;
    }

    /**
     * 线程执行方法
     * 尝试建立HTTP连接
     */
    @Override
    public void run() {
        try {
            // 尝试连接（同步阻塞调用）
            connection.connect();
            // 连接成功，更新状态
            connected = true;
        } catch (Exception e) {
            // 记录异常
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            Log2.logError("exception", sw.toString());
        }
    }
}
