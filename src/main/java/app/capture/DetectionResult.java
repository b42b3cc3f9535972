/*
 * Turns one frame's JSON detection output into public fields that the detection loop reads. The
 * constructor parses the string, and every key is obtained through SdkConfig.decode. Any exception
 * thrown during parsing is swallowed, so fields assigned before the failure keep their values and
 * the rest stay at Java defaults. getTimestampMillis falls back to the clock when no usable
 * timestamp was parsed, and getErrorType reduces the frame state to a failure code.
 */
package app.capture;

import sdk.SdkConfig;

import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

import detection.DetectionFailure;
import detection.FrameState;
import detection.LivenessStage;

/**
 * 单帧图象的检测结果
 */
public class DetectionResult {

    /**
     * Stays null when the key is missing, empty or holds a name that FrameState does not define.
     */
    public FrameState errorType;

    // 错误类型
    public String errorLabel;
    public int captureMillis;

    public boolean isSuccess;

    //当前检测阶段
    public LivenessStage stage;

    //下一检测阶段
    public LivenessStage nextStage;

    String rawMessage;
    //是否需要重复检测
    public boolean needsRetry;
    //是否检测失败
    public boolean isFinished;
    //是否活体检测取消
    boolean isCancelled;

    public boolean hasVideo;
    //是否采集完成
    public boolean hasCollectedData;
    public boolean shouldUpload;

    public int whiteBalanceCommand;

    public int detectMillis;
    public double scoreThreshold;

    public boolean hasPreview;
    public boolean hasBackImage;
    public float qualityScore;
    public boolean hasFace;

    public boolean hasMotion;

    /**
     * Zero when the timestamp key is absent or not numeric.
     */
    public long startTimeMillis;

    public FlowType stageBefore;
    public FlowType stageAfter;


    /**
     * Null unless the nested key holds a non-empty JSON object string.
     */
    public FaceDetectionResult nestedResult;

    /**
     * Assigned before any other field, so the parsed object stays available even if a later step
     * throws.
     */
    public JSONObject rawJson;
    public DetectionResult(String jsonResult)  {
        try {
            JSONObject resultObj = new JSONObject(jsonResult);
            rawJson = resultObj;
            startTimeMillis = parseTimestamp(resultObj);
            String errorStr = resultObj.optString(SdkConfig.decode("==QZk92YxxQZk92Y"));
            if (!TextUtils.isEmpty(errorStr)) {
                try {
                    // An unknown name is caught here, so it only leaves errorType null and does
                    // not abort the rest of the parse.
                    errorType = FrameState.valueOf(errorStr);
                } catch (Exception e) {
                }
            }
            String preStage = SdkConfig.decode("=U2ZhR3UyV3YxU2ZhR3UyV3Y");
            // getString and valueOf throw on a missing key or an unknown name, which skips every
            // field parsed after this one.
            stageBefore = FlowType.valueOf(resultObj.getString(preStage));
            stageAfter = FlowType.valueOf(resultObj.getString(SdkConfig.decode("ldWY0NFd4VmbldWY0NFd4Vmc")));
            String nextStageStr = resultObj.optString(SdkConfig.decode("==QZwlHVu9Wa0NWZ0VGRyV3YxxQZwlHVu9Wc0NWZ0VGRyV3Y"));
            needsRetry = resultObj.optBoolean(SdkConfig.decode("zNXZjNWdTN3cl5WZ2lGbzNXZjNWdTN3cl5WZ2lGc"));
            shouldUpload = resultObj.optBoolean(SdkConfig.decode("=U2Zh1WS0V2clJFZlVmbxU2Zh1WS0V2clJFZlVmc"));
            isFinished = resultObj.optBoolean(SdkConfig.decode("=QWZslWYGN3cl5WZ2lGbxQWZslWYGN3cl5WZ2lGc"));
            hasVideo = resultObj.optBoolean(SdkConfig.decode("yVGduV2Q09mTlNWYGNXayVGduV2Q09mTlNWYGNXc"));
            String whiteBalanceKey = SdkConfig.decode("==AZuFWbt92Qw1WZUJ3bs92YxxAZuFWct92Qw1WZUJ3cs92Y");
            whiteBalanceCommand = resultObj.optInt(whiteBalanceKey, 0);
            hasPreview = resultObj.optBoolean(SdkConfig.decode("=U2ZhR3UlJXd0BXYDNXaxU2ZhR3UlJXd0BXYDNXc"));
            hasBackImage= resultObj.optBoolean(SdkConfig.decode("lxmYpdWasVUZyVHdwF2YlxmYpdWcsVUZyVHdwF2Y"));
            qualityScore = (float) resultObj.optDouble(SdkConfig.decode("lJ3bjNVZyVHdwF2YlJ3cjNVZyVHdwF2Y"));
            hasFace = resultObj.optBoolean(SdkConfig.decode("==gbyF2VlxGZuFGaxxgcyF2VlxGZuFGc"));
            hasMotion = resultObj.optBoolean(SdkConfig.decode("kV2ZuFGaDV2ZhR3ckV2ZuFGcDV2ZhR3c"));
            // Unlike errorType, an unknown name here throws out to the outer catch and stops the
            // remaining parsing.
            if (!TextUtils.isEmpty(nextStageStr))
                stage = LivenessStage.valueOf(nextStageStr);

            String stageStr =  resultObj.optString(SdkConfig.decode("=UGc5RlbvlGdjVGdlREd4VmbxUGc5RlcvlGdjVGdlREd4Vmc"));
            if(!TextUtils.isEmpty(stageStr))
                nextStage = LivenessStage.valueOf(stageStr);

            String nestedResStr = resultObj.getString(SdkConfig.decode("=8mZulUZjFmZx8mZulUZjFmZ"));
            // An empty string skips nested parsing and leaves nestedResult null.
            if (!nestedResStr.equals("")) {
                JSONObject nestedObj = new JSONObject(resultObj.getString(SdkConfig.decode("=8mZulUZjFmZx8mZulUZjFmZ")));
                nestedResult = new FaceDetectionResult(nestedObj);
            }
            String errMsgCode = SdkConfig.decode("==AZuV3bmBybm5WagcWdiVGZg8mTxxAZuV3cmBycm5WcgcWdiVGZg8mT");
            // When the message key is missing, the decoded default code is stored instead.
            rawMessage = resultObj.optString(SdkConfig.decode("vZmbJdWdiVGZvZmcJdWdiVGZ"), errMsgCode);
            hasCollectedData = resultObj.optBoolean(SdkConfig.decode("=Q3boNHch52cxQ3coNHch52c"), false);
            isCancelled = resultObj.optBoolean(SdkConfig.decode("sFGdu9mcGNXasFGdu9mcGNXc"));

            String errTypesKey = SdkConfig.decode("l1WYOR3boNHch52cl1WYOR3coNHch52c");
            // The default is the lower-cased errorType name, for example ERROR_FACEMISSING gives
            // "error_facemissing", and a null errorType gives "null".
            errorLabel = resultObj.optString(errTypesKey, String.valueOf(errorType).toLowerCase(Locale.ENGLISH));
            isSuccess = resultObj.optBoolean(SdkConfig.decode("=QWZz9GbDVWeFNXaxQWZz9GcDVWeFNXc"));
            scoreThreshold = resultObj.optDouble(SdkConfig.decode("=UmcvN2UlJXd0BXYDtmbpxmYxUmcvN2UlJXd0BXYDtmcpxmY"), 0f);
        } catch (Exception e) {

        }
    }


    private static long parseTimestamp(JSONObject json) {
        // Only a JSON number is accepted; a string or a missing value returns 0, and a fractional
        // number such as 1.7e12 is truncated by longValue.
        Object tsObj = json.opt(SdkConfig.decode("==AdxxAd"));
        if (tsObj instanceof Number) {
            return ((Number) tsObj).longValue();
        }
        return 0;
    }

    public long getTimestampMillis() {
        // Zero or negative means no timestamp was parsed, so the current clock time stands in.
        if (startTimeMillis > 0) {
            return startTimeMillis;
        }
        return System.currentTimeMillis();
    }

    /**
     * 获取活体检测的错误码
     */
    public DetectionFailure getErrorType() {
        // Only these three states have a mapping; a null errorType or any other state gives
        // UNDEFINED.
        if (errorType == FrameState.ERROR_FACEMISSING) {
            return DetectionFailure.FACEMISSING;
        }
        if (errorType == FrameState.ERROR_MULTIPLEFACES) {
            return DetectionFailure.MULTIPLEFACE;
        }
        if (errorType == FrameState.ERROR_MUCHMOTION) {
            return DetectionFailure.MUCHMOTION;
        }
        return DetectionFailure.UNDEFINED;
    }
}
