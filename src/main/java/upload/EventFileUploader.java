/*
 * Sends the stored event files of one type to the backend in a single POST and deletes them once
 * accepted. uploadEventFiles lists the files and claims those no other upload holds in cache. It
 * then joins their contents one per line and posts them through HttpRequester. uploadFiles always
 * releases the claims at the end, so a failed upload leaves the files for a later call.
 */
package upload;

import android.content.Context;

import body.StreamBody;

import config.HttpClientConfig;

import event.EventType;

import http.HttpRequest;
import http.HttpRequester;
import http.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import loader.RequestBuilder;

import sdk.SdkConfig;

/**
 * Uploads event files, one event a line, to their report channel's endpoint.
 */
public final class EventFileUploader {
    /** Paths of the files being uploaded, so that no file is sent twice at once. */
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static File[] listEventFiles(EventType eventType, Context context) {
        File dir = new File(context.getFilesDir(), eventType.directory);
        // listFiles gives null when the directory is missing; claimFiles turns that into no files.
        return dir.listFiles((folder, name) -> name.endsWith(eventType.suffix));
    }

    /** Uploads the files of the type not being uploaded already and deletes them once accepted. */
    public static void uploadEventFiles(EventType eventType, Map<String, String> headers, String certPinningPublicKey, Context context) {
        File[] files = claimFiles(listEventFiles(eventType, context));
        // Files are deleted only after HTTP 200, so any failure keeps them for the next call.
        if (files.length > 0 && uploadFiles(files, eventType.code, headers, certPinningPublicKey)) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** The existing files among these that no other upload holds; they are held until uploadFiles ends. */
    public static File[] claimFiles(File[] files) {
        List<File> claimed = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            // putIfAbsent is atomic, so two uploads running at once split the files between them
            // instead of both sending the same one; a file that is gone or not a regular file is
            // skipped.
            if (file != null && file.isFile() && cache.putIfAbsent(file.getPath(), file) == null) {
                claimed.add(file);
            }
        }
        return claimed.toArray(new File[0]);
    }

    /** True when the backend accepted the files (HTTP 200). */
    public static boolean uploadFiles(File[] files, String code, Map<String, String> headers, String certPinningPublicKey) {
        // Any exception, such as an unreadable file or a failed request, makes the result false.
        try {
            ByteArrayOutputStream lines = new ByteArrayOutputStream();
            for (File file : files) {
                lines.write(Files.readAllBytes(file.toPath()));
                // Each file's content ends with a newline: files holding "a" and "b" give
                // "a\nb\n".
                lines.write('\n');
            }
            RequestBuilder task = new RequestBuilder();
            task.url = SdkConfig.getReportEndpoint(code);
            task.method = "POST";
            task.headers.putAll(headers);
            task.certHost = certPinningPublicKey;
            task.body = new StreamBody(lines.toByteArray());
            HttpResult result = new HttpRequester(new HttpClientConfig()).execute(new HttpRequest(task));
            return result.timing.httpCode == 200;
        } catch (Exception e) {
            return false;
        } finally {
            // Claims are released whatever the outcome, so no file stays held after this call.
            for (File file : files) {
                cache.remove(file.getPath());
            }
        }
    }
}
