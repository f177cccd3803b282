/*
 * Static helpers that send HTTP requests and return the response body as a string. The GET, PUT
 * and JSON POST calls build their address from ConfigurationManager.getServerUrl, add a bearer
 * token, and read the answer through readResponse, which turns a 401 into the marker string
 * EXPIRED_SESSION. Their other failures go to ExceptionHandler and are rethrown. The form-encoded
 * POST takes a full URL without a token and returns the same marker for any failure. The file
 * upload uses the Apache HttpClient multipart classes instead of HttpURLConnection. Each call
 * opens and closes its own connection, and the only shared state is the default base URL.
 */
package com.garrorel.condor.service.helpers;

import android.util.Log;

import com.garrorel.condor.crosscutting.configuration.ConfigurationManager;
import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpWebRequestHelper {

    /* Fields */
    private static String URL = "https://services.gtglobal.eu/api2";



    /**
     * Uploads a file as multipart form data in a part named uploaded, adds a photoCaption part
     * holding the text image, and returns the response body. The whole file is read into memory
     * before anything is sent.
     */
    public static String callPostFileMethod(String methodURL, File fileToSend, String accessToken) throws Exception {

        // The buffer is sized to the file's length at the moment of the call.
        byte[] toSend = new byte[(int) fileToSend.length()];
        try {
            FileInputStream fi = new FileInputStream(fileToSend);
            try {
                fi.read(toSend);
            } finally {
                // Closing in the finally block releases the file handle even when the read throws.
                fi.close();
            }
        } catch (Exception e) {
            // The error is logged and rethrown, so the caller still gets the original exception
            // and no request is made.
            Log.i("SENDING IMAGE", "ERROR CONVERTING IMAGE TO BYTES");
            throw e;
        }

        HttpClient httpClient = new DefaultHttpClient();

        // The base and the method path are joined with a single slash, and neither side is
        // trimmed, so a path that starts with a slash produces two slashes.
        String urlToCall = String.format("%s/%s", ConfigurationManager.getServerUrl(URL), methodURL);
        HttpPost postRequest = new HttpPost(urlToCall);
        // The scheme is written in lower case as bearer, followed by a space and the token.
        postRequest.setHeader("Authorization", String.format("bearer %s", accessToken));
        ByteArrayBody bab = new ByteArrayBody(toSend, fileToSend.getName());
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        multipartEntity.addPart("uploaded", bab);
        multipartEntity.addPart("photoCaption", new StringBody("image"));

        postRequest.setEntity(multipartEntity);

        // Errors from here on propagate to the caller. Unlike the other calls, a 401 does not
        // become "EXPIRED_SESSION".
        try {
            HttpResponse response = httpClient.execute(postRequest);
            // The response lines are appended without separators, so a multi-line body comes back
            // as one line, unlike convertStreamToString, which keeps a newline after each line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            String line = null;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            // Shutting down the connection manager releases the client's connections whether
            // reading succeeded or threw.
            httpClient.getConnectionManager().shutdown();
        }

    }



    /**
     * This method allows to call to the http POST requests anabling the parameter sending as JSON string
     */
    public static String callPostMethod(String methodURL, String jsonParamters, String accessToken) throws Exception {
        HttpURLConnection conn = null;
        String response = null;
        try {
            String urlToCall = String.format("%s/%s", ConfigurationManager.getServerUrl(URL), methodURL);
            URL url = new URL(urlToCall);

            /* Create connection */
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The connect timeout of 120*1000 ms is two minutes. No read timeout is set, so
            // waiting for the answer uses the connection's default.
            conn.setConnectTimeout(120*1000);
            conn.setRequestProperty("Authorization", String.format("bearer %s", accessToken));
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.connect();

            // With a null body the POST is sent with no content. The text is encoded as UTF-8 to
            // match the JSON content type.
            if (jsonParamters != null) {
                byte[] jsonBytes = jsonParamters.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(jsonBytes);
                os.close();
            }

            /* Read response */
            response = readResponse(conn);

        } catch (Exception ex) {
            // Also reached for other HTTP error statuses, because getInputStream throws IOException
            // on codes of 400 and above.
            ExceptionHandler.processException(ex);
            throw ex;
        } finally {
            // Runs even when the catch rethrows, because finally executes before the method exits.
            if (conn != null)
                conn.disconnect();
        }
        return response;
    }


    /**
     * Sends postData as an already form-encoded body to the absolute URL given, with no
     * Authorization header and no base URL. Instead of throwing for a request failure, it returns
     * EXPIRED_SESSION.
     */
    public static String callPostMethod(String urlToCall, String postData) throws Exception {
        HttpURLConnection conn = null;
        String response = null;
        try {
            // Content-Length counts UTF-8 bytes, not characters: the text a=é has 3 characters but
            // 4 bytes. A null postData fails here and also ends as EXPIRED_SESSION.
            byte[] postDataBytes = postData.getBytes(StandardCharsets.UTF_8);
            int postDataLength = postDataBytes.length;
            URL url = new URL(urlToCall);
            /* Create connection */
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(120*1000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("Content-Length", Integer.toString(postDataLength ));
            conn.connect();

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            wr.write( postDataBytes );

            /* Read response */
            response = convertStreamToString(conn.getInputStream());

        } catch (Exception ex) {
            // Error statuses also land here, because getInputStream throws for codes of 400 and
            // above.
            ExceptionHandler.processException(ex);
            // Any failure is reported as an expired session
            return "EXPIRED_SESSION";
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return response;
    }


    /**
     * Sends a GET with the bearer token to the base URL followed by methodURL. A 401 yields
     * EXPIRED_SESSION; any other failure is passed to ExceptionHandler and rethrown.
     */
    public static String callGetMethod(String methodURL, String accessToken) throws Exception {

        HttpURLConnection conn = null;
        String result = null;
        try {
            String urlToCall = String.format("%s/%s", ConfigurationManager.getServerUrl(URL), methodURL);
            URL url = new URL(urlToCall);
            conn = (HttpURLConnection) url.openConnection();
            // No timeouts are set, so both connecting and reading use the connection's defaults.
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Authorization", String.format("bearer %s", accessToken));
            // No explicit connect call is needed, because getResponseCode inside readResponse
            // opens the connection and sends the request.
            result = readResponse(conn);
        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
            throw ex;
        } finally {
            if (conn != null)
            conn.disconnect();
        }
        return result;
    }


    /**
     * This method allows to do a http PUT requests
     */
    public static String callPutMethod(String methodURL, String jsonParamters, String accessToken) throws Exception {
        HttpURLConnection conn = null;
        String response = null;
        try {
            /* Create connection */
            String urlToCall = String.format("%s/%s", ConfigurationManager.getServerUrl(URL), methodURL);
            URL url = new URL(urlToCall);
            conn = (HttpURLConnection)url.openConnection();
            // Follows the same steps as the JSON POST, but uses PUT and sets no connect timeout.
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Authorization", String.format("bearer %s", accessToken));
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            conn.connect();
            // A null body sends an empty PUT, which is what the two-argument overload relies on.
            if (jsonParamters != null) {

                byte[] jsonBytes = jsonParamters.getBytes("UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(jsonBytes);
                os.close();
            }

            /* Read response */
            response = readResponse(conn);

        } catch (Exception ex) {
            ExceptionHandler.processException(ex);
            throw ex;
        } finally {
            if (conn != null)
            conn.disconnect();
        }
        return response;
    }


    /**
     * Body-less PUT: passing null means no output stream is opened.
     */
    public static String callPutMethod(String methodURL, String accessToken) throws Exception {
        return callPutMethod(methodURL, null, accessToken);
    }



    /**
     * Reads the answer of a call sent with a token. Only a refused token (401) is reported as an
     * expired session; other error statuses throw from getInputStream.
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        // getResponseCode sends the request and waits for the status, so a 401 is caught before
        // getInputStream would throw on it.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
            return "EXPIRED_SESSION";
        return convertStreamToString(conn.getInputStream());
    }

    /**
     * Reads the stream line by line with the default charset and puts a newline after each line.
     * The lines a and b come back as a, newline, b, newline even when the last line had no
     * terminator, and CRLF endings become a plain newline.
     */
    private static String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException ex) {
            // A read error is passed on, so a partial body is never returned.
            throw new RuntimeException(ex);
        } finally {
            try {
                // The stream is closed after a normal end and after a read error alike. A failure
                // to close is only reported, not thrown.
                is.close();
            } catch (IOException ex) {
                ExceptionHandler.processException(ex);
            }
        }
        return sb.toString();
    }

}
