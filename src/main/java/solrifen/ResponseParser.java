/*
 * Builds a FrameRecord from a parse input and a JSON object, possibly throwing JSONException.
 */
package solrifen;

import parsing.ParseInput;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
  FrameRecord parseFrom(ParseInput input, JSONObject jSONObject) throws JSONException;
}
