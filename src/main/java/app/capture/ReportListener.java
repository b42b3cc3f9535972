package app.capture;

/**
 * The Javadoc documents only three of onReport's six parameters.
 */
public interface ReportListener {
    /**
     * 上报开始
     */
    void onStart();
    /**
     * 上报时回调此接口
     *
     * @param requestId the request id
     * @param injectType the inject type
     * @param sequenceId the sequence id
     */
    void onReport(long wholeTS, long requestId, boolean injectType, String annotationType, String fileExtension, String sequenceId);

    /**
     * 上报结束
     */
    void onFinish();

}
