/*
 * Sends a map as a JSON body in an HTTP POST on a new background thread and returns at once, so
 * the caller gets neither the response nor any error. The worker writes the body, reads the whole
 * reply as UTF-8 text and prints it to standard output. Any exception is printed and swallowed,
 * and the reader, stream and connection are closed in finally.
 */
package com.example.amap_v1.util;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RequestUtil {
    /**
     * POST请求
     *
     * @param spec_url POST路径
     * @param map      post内容
     */
    public static void post(String spec_url, final Map<String, Object> map) {
        // Each call starts its own thread; spec_url and map are captured by the anonymous
        // Runnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer str = new StringBuffer();
                OutputStream pw = null;
                BufferedReader br = null;
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(spec_url);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Connection", "keep-Alive");
                    conn.setRequestProperty("Content-Type", "application/json");
                    // 发送POST请求必须设置为true
                    conn.setDoOutput(true);
                    conn.setDoInput(true);

                    // 链接
                    conn.connect();

                    // 获取输出流
                    pw = conn.getOutputStream();
                    pw.write(JSON.toJSONBytes(map));
                    pw.flush();

                    // getInputStream throws for 4xx and 5xx status codes, so such a reply goes to
                    // the catch block and is not printed.
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));//设置编码,否则中文乱码
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line reply is printed as one
                        // joined line.
                        str.append(line);
                    }
                    System.out.println(str);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (br != null)
                            br.close();
                        if (pw != null)
                            pw.close();
                        if (conn != null)
                            conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
