/*
 * Parses one face-detection payload from JSON in the constructor. It reads scores and angles, the
 * face box, optional eye and mouth boxes and flat landmark coordinates. An exception stops parsing
 * where it happens: fields assigned before it keep their parsed values, and later fields keep
 * their defaults. valid is not set here.
 */
package app.capture;

import sdk.SdkConfig;

import android.graphics.PointF;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaceDetectionResult {
    private float mouthOpenness = 0.0F;
    private float eyeOpenness = 0.0F;
    /**
     * These -1 defaults last only if parsing throws before the assignment. A missing key makes
     * optDouble return NaN instead.
     */
    public float yaw = -1.0F;
    public float pitch = 0.0F;
    private float roll = 0.0F;
    public float confidence = -1.0F;
    public RectF faceRect;
    public PointF[] landmarks;
    public RectF leftEyeRect;
    public RectF rightEyeRect;
    public RectF mouthRect;
    public boolean valid = false;

    public FaceDetectionResult(JSONObject jsonObject) {
        // Created before parsing, so faceRect is never null; on an early failure it stays all
        // zeros.
        faceRect = new RectF();

        try {
            confidence = (float) jsonObject.optDouble(SdkConfig.decode("==gYvJHUkV2cvx2QllXZxxgYvJHUkV2cvx2QllXZ"));
            yaw = (float) jsonObject.optDouble(SdkConfig.decode("==gYvJHUuVGcPhGd19WbxxgYvJHUuVGcPhGd19Wc"));
            pitch = (float) jsonObject.optDouble(SdkConfig.decode("=kHdpxWY1FVZjFmZxkHdpxWY1FVZjFmZ"));
            roll = (float) jsonObject.optDouble(SdkConfig.decode("3FWe3FWe"));
            mouthOpenness = (float) jsonObject.optDouble(SdkConfig.decode("=g2Y0lGcxg2Y0lGc"));
            eyeOpenness = (float) jsonObject.optDouble(SdkConfig.decode("==Abs9mcxxAcs9mc"));

            // A missing box array makes the next line throw, which leaves the eye and mouth rects
            // and the landmarks null. A short array yields NaN for the missing sides.
            JSONArray boxArray = jsonObject.optJSONArray(SdkConfig.decode("49mYn5Wak5WdvJUZjFmZ49mYn5Wck5WdvJUZjFmZ"));
            faceRect.left = (float) boxArray.optDouble(0);
            faceRect.top = (float) boxArray.optDouble(1);
            faceRect.right = (float) boxArray.optDouble(2);
            faceRect.bottom = (float) boxArray.optDouble(3);

            leftEyeRect = parseRect(jsonObject, SdkConfig.decode("=Q3YlJVZ5VEdmVGbxQ3YlJVZ5VEdmVGc"));
            rightEyeRect = parseRect(jsonObject, SdkConfig.decode("0NWZSVWeFRHanlmc0NWZSVWeFRHcnlmc"));
            mouthRect = parseRect(jsonObject, SdkConfig.decode("0NWZShGd19Wb0NWZShGd19Wc"));

            JSONArray landmarkArray = jsonObject.optJSONArray(SdkConfig.decode("=smch1GZuFGbxsmch1GZuFGc"));
            // The array is flat x,y pairs: six values give three points, (v0,v1), (v2,v3) and
            // (v4,v5). An absent or odd-length array leaves landmarks null.
            if (landmarkArray != null && landmarkArray.length() % 2 == 0) {
                landmarks = new PointF[landmarkArray.length() / 2];
                int pointCount = 0;
                for (int i = 0; i < landmarkArray.length() / 2; ++i) {
                    landmarks[i] = new PointF();
                    landmarks[i].x = (float) landmarkArray.optDouble(pointCount);
                    landmarks[i].y = (float) landmarkArray.optDouble(pointCount + 1);
                    pointCount += 2;
                }
            }
        } catch (Exception e) {
            // ignore malformed payload
        }
    }

    private static RectF parseRect(JSONObject jsonObject, String key) {
        JSONArray rectArray = jsonObject.optJSONArray(key);
        // Exactly four numbers are needed, in left, top, right, bottom order; any other length
        // gives null.
        if (rectArray == null || rectArray.length() != 4) {
            return null;
        }

        RectF rect = new RectF();
        rect.left = (float) rectArray.optDouble(0);
        rect.top = (float) rectArray.optDouble(1);
        rect.right = (float) rectArray.optDouble(2);
        rect.bottom = (float) rectArray.optDouble(3);
        return rect;
    }
}
