/*
 * Sends a fixed set of form-encoded HTTP POST requests to one server through a single, lazily
 * created instance, and copies each JSON reply into shared state held by SC and CM. Each request
 * method builds a name/value list with a "method" key (most also add app_name "emoticon" and the
 * stored user id) and sends it through sendHttpPostMsg to either the api URL or the user URL. It
 * then parses a reply shaped as {head:{code,method,msg}, body:...}. The head always fills the
 * returned NetworkResult; the body is read only when the head code equals ERR_SUCCESS.
 */
package com.quadevo.hs2emoticon.common;

import com.quadevo.hs2emoticon.container.BannerItem;
import com.quadevo.hs2emoticon.container.FaQData;
import com.quadevo.hs2emoticon.container.GamePrice;
import com.quadevo.hs2emoticon.container.HistoryItem;
import com.quadevo.hs2emoticon.container.InventoryItem;
import com.quadevo.hs2emoticon.container.LiveData;
import com.quadevo.hs2emoticon.container.MailData;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.container.NoticeData;
import com.quadevo.hs2emoticon.container.RecommendItem;
import com.quadevo.hs2emoticon.container.UserPointInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method blocks until its network call and parsing finish, so the caller chooses the
 * thread. Each call returns a fresh NetworkResult holding only the head fields; body values land
 * in SC and CM, so callers read them from there after checking the code.
 */
public class NM {
	/**
	 * Log tag passed with every printLog call in this class.
	 */
	private static final String TAG = "NetworkManager";
	
	/**
	 * Created on the first getInstance call and never reset, so the URLs computed in the
	 * constructor stay fixed for the rest of the run.
	 */
	private static NM nm_instance = null;
	/**
	 * Outcome of the most recent sendHttpGetMsg or sendHttpPostMsg: ERR_SUCCESS (0) when a
	 * response arrived, ERR_SYSTEM_EXCEPTION (8000) when any exception was thrown. Every send
	 * overwrites it, whichever request method caused the send. The parsing methods never read or
	 * change it, so a JSON failure recorded in network_code leaves this value at 0.
	 */
	private int lastErrorCode = 0;

	/**
	 * Host used for both endpoints, read from the hs2emoticon.server system property once, when
	 * the single instance is built; changing the property later does not change the URLs.
	 */
	String ip_address 	= System.getProperty("hs2emoticon.server", "203.0.113.10");
	/**
	 * Both ports hold the same value, so the api and user endpoints differ only in their path
	 * segment.
	 */
	String api_port 	= "50158";
	String user_port 	= "50158";

	/**
	 * Path segments appended after the port: "api" gives the main URL and "user" gives the user
	 * URL.
	 */
	String api 		= "api";
	String user 	= "user";
	
	private static String HAPPYMON_USER_URL = "http://203.0.113.10:50158/user";
    private static String HAPPYMON_MAIN_URL = "http://203.0.113.10:50158/api";
		
	
	private NM() {
		HAPPYMON_MAIN_URL = "http://" + ip_address + ":" + api_port + "/" + api ;
		HAPPYMON_USER_URL = "http://" + ip_address + ":" + user_port + "/" + user;
	}

	/**
	 * The first call runs the constructor, which fixes the URLs; every later call returns that
	 * same object.
	 */
	public static NM getInstance() {
		if (nm_instance == null) {
			nm_instance = new NM();
		}
		return nm_instance;
	}

	/**
	 * The two send methods call this; an outside caller can set it too, but the next send
	 * overwrites the stored value.
	 */
	public void setLastErrorCode(int code) {
		lastErrorCode = code;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	/**
	 * Sends a GET to the full URL given and returns the response body as text. It returns "" when
	 * the response has no entity or when any exception occurs; only lastErrorCode tells those two
	 * cases apart. It takes no form parameters, so any query must already be part of url.
	 */
	public String sendHttpGetMsg(String url) {
		Utils.getInstance().printLog(false, TAG, "[sendHttpGetMsg]");
		// Stays "" unless a response entity is read, which is what the caller receives on every
		// failure path.
		String response = "";
		HttpClient client = null;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			// Timeouts are in milliseconds: 4000 to establish the connection and 6000 of silence
			// while reading (the socket SO_TIMEOUT). A server that is slower than either ends in
			// the catch block and yields "".
			int timeoutConnection = 4000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 6000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// A new client is built on every call, so no connection is reused between requests;
			// the finally block shuts its connection manager down.
			client = new DefaultHttpClient(httpParameters);
			HttpGet get = new HttpGet(url);

			// The HTTP status code is not examined. Any response, including one with an error
			// status, is read as text and recorded as ERR_SUCCESS.
			HttpResponse responseGet = client.execute(get);
			HttpEntity resEntityGet = responseGet.getEntity();
			// Without an entity the text stays "", yet the call still counts as success below.
			if (resEntityGet != null) {
				response = EntityUtils.toString(resEntityGet);
			}
			setLastErrorCode(NM.ERR_SUCCESS);
		} catch (Exception e) {
			Utils.getInstance().printLog(false, TAG,
					"[sendHttpGetMsg] exception occured : " + e.getMessage());
			e.printStackTrace();
			// The exception is logged and swallowed; execution continues to the shared log line
			// and return, handing back "".
			setLastErrorCode(NM.ERR_SYSTEM_EXCEPTION);
		} finally {
			// Runs on success and on failure; client is null only when the parameters or the
			// client constructor threw before the assignment.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		Utils.getInstance().printLog(false, TAG,
				"[sendHttpGetMsg] response : " + response);
		return response;
	}

	/**
	 * Form-posts params to url with the same timeouts and per-call client as sendHttpGetMsg, and
	 * returns the body text. Every request method below sends through here. When this returns ""
	 * on failure, their new JSONObject(rawResult) throws on the empty text. A network error
	 * therefore shows up in NetworkResult.network_code as ERR_JSON_EXCEPTION (6000), while
	 * lastErrorCode holds ERR_SYSTEM_EXCEPTION (8000).
	 */
	public String sendHttpPostMsg(String url, List<NameValuePair> params) {

		Utils.getInstance().printLog(false, TAG, "[sendHttpPostMsg]");
		String response = "";
		HttpClient client = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 4000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 6000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			client = new DefaultHttpClient(httpParameters);

			HttpPost post = new HttpPost(url);
			// Encodes the pairs as application/x-www-form-urlencoded with UTF-8, so non-ASCII
			// values such as nicknames are sent as percent-encoded UTF-8 bytes.
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");

			post.setEntity(ent);

			HttpResponse responsePOST = client.execute(post);
			HttpEntity resEntity = responsePOST.getEntity();
			if (resEntity != null) {
				response = EntityUtils.toString(resEntity);
			}
			// Reached only when execute and reading the entity both finished without throwing.
			setLastErrorCode(NM.ERR_SUCCESS);
		} catch (Exception e) {
			Utils.getInstance().printLog(false, TAG,
					"[sendHttpPostMsg] exception occured : " + e.getMessage());
			e.printStackTrace();
			setLastErrorCode(NM.ERR_SYSTEM_EXCEPTION);
			// Returns from inside the catch; the finally block still shuts the client down before
			// the caller gets "", and the response log line below is skipped.
			return "";
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		Utils.getInstance().printLog(false, TAG,
				"[sendHttpPostMsg] response : " + response);
		return response;
	}

	/**
	 * Fetches agreement text and stores it in SC.getInstance(): type 1 writes agreement1, and any
	 * other value (2, 0 or -1) writes agreement2. Only the first body element is read. An empty
	 * body array leaves both fields as they were.
	 */
	public NetworkResult getAgreement(int type) {
		Utils.getInstance().printLog(false, TAG, "[getAgreement]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs
				.add(new BasicNameValuePair("method", "get_agreement"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		// The type is sent as its decimal text, e.g. 2 becomes "2".
		nameValuePairs.add(new BasicNameValuePair("agreement_type",String.valueOf(type)));

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			// Parsing follows a fixed order: the whole reply, then head, then body on success. A
			// JSONException at any step jumps to the catch, so fields already written before the
			// failure keep their new values.
			JSONObject response = new JSONObject(rawResult);

			// The head value is fetched as a string and parsed again into its own JSONObject. A
			// missing code, method or msg key throws here and ends parsing.
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getAgreement] msg : " + result.network_result_msg);

			// The head code is compared with ERR_SUCCESS (0) through getCodeToInt. For any other
			// code the body is never touched, and SC keeps its previous values.
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					// Stops after the first element, so any further elements are ignored; the same
					// guard recurs in the other single-record readers below.
					if(i ==1)
						break;
					JSONObject body = arrBody.getJSONObject(i);
					if(type == 1)
						SC.getInstance().agreement1 = body.getString("agreement");
					else
						SC.getInstance().agreement2 = body.getString("agreement");
				}
			}
		} catch (JSONException e) {
			// Replaces whatever code the server sent with "6000", so callers cannot tell a broken
			// head from a broken body. network_req_method and network_result_msg keep any values
			// set before the failure.
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Queries the login state for phoneNum on the user endpoint and passes it to
	 * SC.getInstance().setCheckLogin. With a non-empty body, the first element's state, nickname
	 * and recommend_id are stored. With an empty body, the state is set to null.
	 */
	public NetworkResult checkLoginState(String phoneNum) {
		Utils.getInstance().printLog(false, TAG, "[checkLoginState]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs
				.add(new BasicNameValuePair("method", "check_login_state"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("phone_num", phoneNum));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[checkLoginState] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					// Logs on every loop pass before the index guard, so a two-element body logs
					// this line twice but stores only element 0.
					Utils.getInstance().printLog(false, TAG,
							"[checkLoginState] Body != null");
					if(i ==1)
						break;
					JSONObject body = arrBody.getJSONObject(i);
					// setCheckLogin runs before nickname and recommend_id are read. If either of
					// those keys is missing, the state is already stored when the JSONException
					// ends parsing.
					SC.getInstance().setCheckLogin(body.getString("state"));
					
					if(body.getString("state") != null){
						CM.getInstance().setNickname(body.getString("nickname"));
						CM.getInstance().setRecommend(body.getString("recommend_id"));
					}				
						
				}
				// Runs after the loop, so it acts only when the array had no elements; a non-empty
				// array never reaches setCheckLogin(null).
				if(arrBody.length() == 0){
					Utils.getInstance().printLog(false, TAG,
							"[checkLoginState] Body == null");
					SC.getInstance().setCheckLogin(null);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Registers a user on the user endpoint with phone, nickname, recommend id, device and network
	 * operator. The body here is a single object, not an array. register_flag and register_msg
	 * always go to setCheckRegister, and registered_id is passed to CM.getInstance().setUserID
	 * only when the flag is true.
	 */
	public NetworkResult registerUserInfo(String phoneNum,String nickname, String recommend, String deviceInfo, String networkOperator) {
		Utils.getInstance().printLog(false, TAG, "[registerUserInfo]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs
				.add(new BasicNameValuePair("method", "register_user_info"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("phone_num", phoneNum));
		nameValuePairs.add(new BasicNameValuePair("nickname", nickname));
		nameValuePairs.add(new BasicNameValuePair("network_operator", networkOperator));
		nameValuePairs.add(new BasicNameValuePair("device", deviceInfo));
		// The recommend argument is sent under the key recommend_id, the same key checkLoginState
		// reads back.
		nameValuePairs.add(new BasicNameValuePair("recommend_id", recommend));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[registerUserInfo] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body = new JSONObject(response.getString("body"));
				SC.getInstance().setCheckRegister(body.getBoolean("register_flag"),body.getString("register_msg"));
			
				// With register_flag false, registered_id is never read, so a reply without it
				// still parses. With true, a missing registered_id throws after setCheckRegister
				// has already run.
				if(body.getBoolean("register_flag"))
					CM.getInstance().setUserID(body.getInt("registered_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Looks up the user id for phoneNum and passes the first element's user_id to
	 * CM.getInstance().setUserID. The user-scoped requests below send
	 * String.valueOf(CM.getInstance().getUserID()), so they carry whichever id this method or
	 * registerUserInfo stored last.
	 */
	public NetworkResult getUserID(String phoneNum) {
		Utils.getInstance().printLog(false, TAG, "[getUserID]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_user_id"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("phone_num", phoneNum));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getUserID] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					if(i ==1)
						break;
					JSONObject body = arrBody.getJSONObject(i);
					CM.getInstance().setUserID(body.getInt("user_id"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Refreshes the counters on the object returned by SC.getInstance().getUserPointInfo(),
	 * writing its fields in place rather than replacing the object. The server's crystal keys map
	 * to item fields: cur_crystal_piece goes to cur_item_piece and total_crystal goes to
	 * total_item.
	 */
	public NetworkResult getUserPointInfo() {
		Utils.getInstance().printLog(false, TAG, "[getUserPointInfo]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_user_point_info"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getUserPointInfo] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					if(i ==1)
						break;
					JSONObject body = arrBody.getJSONObject(i);
					UserPointInfo pointInfo = SC.getInstance().getUserPointInfo();
					// Fields are assigned one at a time, so a missing key leaves the earlier
					// counters updated and the later ones at their old values.
					pointInfo.cur_gold 			= body.getInt("cur_gold");
					pointInfo.cur_item_piece 	= body.getInt("cur_crystal_piece");
					pointInfo.total_gold 		= body.getInt("total_gold");
					pointInfo.total_item 		= body.getInt("total_crystal");
					pointInfo.used_recommends 	= body.getInt("used_recommends");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Loads banners from the main endpoint. Unlike the other requests, it sends only the method
	 * key, with no app_name. Each element whose banner_flag is not 0 becomes a BannerItem passed
	 * to SC.getInstance().setBannerUrls, and no reset call runs first, unlike the list readers
	 * below.
	 */
	public NetworkResult getBannerData() {
		Utils.getInstance().printLog(false, TAG,"[getBannerData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method",	"get_banner_data"));

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getBannerData] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					// Both URLs and the flag are read before the flag test, so an element with
					// banner_flag 0 still needs all three keys or parsing stops with 6000.
					String bannerUrl 		= body.getString("banner_url");
					String bannerMoveUrl 	= body.getString("banner_move_url");
					int bannerflag 			= body.getInt("banner_flag");
					// Example: flags 1, 0, 2 add the first and third entries and skip the second.
					if(bannerflag == 0)
						continue;
					BannerItem item = new BannerItem(bannerUrl, bannerMoveUrl);
					SC.getInstance().setBannerUrls(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Sends check_mail_read for the stored user id. Only the head is parsed, so the returned code
	 * and msg are the whole result and any body is ignored.
	 */
	public NetworkResult checkMailRead() {
		Utils.getInstance().printLog(false, TAG,"[checkMailRead]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method",	"check_mail_read"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[checkMailRead] msg : " + result.network_result_msg);

		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Copies kakao_id and kakao_state from the first body element into the matching
	 * SC.getInstance() fields; an empty array leaves both unchanged.
	 */
	public NetworkResult getUserKakaoInfo() {
		Utils.getInstance().printLog(false, TAG, "[getUserKakaoInfo]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "get_user_kakao_info"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getUserKakaoInfo] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					if(i ==1)
						break;
					JSONObject body = arrBody.getJSONObject(i);
					SC.getInstance().kakao_id = body.getString("kakao_id");
					SC.getInstance().kakao_state = body.getString("kakao_state");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Replaces the inventory list. On a success code it calls resetInventoryData, then adds one
	 * InventoryItem per body element, in array order.
	 */
	public NetworkResult getInventoryData() {
		Utils.getInstance().printLog(false, TAG, "[getInventoryData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "get_inventory_data"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getInventoryData] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				// The reset comes before the body is parsed. A missing or malformed body leaves
				// the list empty, and a bad element leaves it only partly refilled.
				// getRecommendData and the later list readers parse the array first instead.
				SC.getInstance().resetInventoryData();
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					InventoryItem iItem = new InventoryItem();
					// crystal_type and crystal_num fill item_type and item_num, and both are kept
					// as strings.
					iItem.item_type 	= body.getString("crystal_type");
					iItem.item_num 		= body.getString("crystal_num");
					iItem.state 		= body.getString("state");
					iItem.msg 			= body.getString("msg");
					iItem.request_date 	= body.getString("request_date");
					iItem.progress_date = body.getString("progress_date");
					SC.getInstance().setInventoryData(iItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Asks the user endpoint to validate the stored user id together with phoneNum and the stored
	 * nickname. The body is one object, and its validation_flag and validation_msg go to
	 * SC.getInstance().setCheckValidation; nothing else is stored.
	 */
	public NetworkResult checkUseridValidation(String phoneNum) {
		Utils.getInstance().printLog(false, TAG, "[checkUseridValidation]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "check_userid_validation"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("phone_num", phoneNum));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[checkUseridValidation] msg : " + result.network_result_msg);
			
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body = new JSONObject(response.getString("body"));
				SC.getInstance().setCheckValidation(body.getBoolean("validation_flag"),body.getString("validation_msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Loads startup values from the first body element of the main endpoint's reply: version and
	 * update fields, notice fields, and the manager id.
	 */
	public NetworkResult getInitData() {
		Utils.getInstance().printLog(false, TAG, "[getInitData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "load_init_data"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getInitData] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					if(i ==1)
						break;
					JSONObject body 				= arrBody.getJSONObject(i);
					// Written top to bottom, so a missing key leaves the fields above it updated.
					// setManagerId, the last step, runs only when every other key was present.
					SC.getInstance().latest_version = body.getString("latest_version");
					SC.getInstance().update_message = body.getString("update_msg");
					SC.getInstance().update_url 	= body.getString("update_url");
					// noti_type is read as an int; every other field here is read as a string.
					SC.getInstance().notice_type 	= body.getInt("noti_type");
					SC.getInstance().notice_message = body.getString("noti_msg");
					SC.getInstance().notice_image_url = body.getString("noti_image_url");
					SC.getInstance().notice_link 	= body.getString("noti_link");
					CM.getInstance().setManagerId(body.getString("manager_id"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}

	/**
	 * Fetches live entries without a date bound. It shares resetLiveData and setLiveData with
	 * getLiveContents, so whichever of the two succeeds last defines the list.
	 */
	public NetworkResult getShortLiveContents() {
		Utils.getInstance().printLog(false, TAG, "[getShortLiveContents]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_short_live_contents"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getShortLiveContents] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				// Cleared before the body array is parsed, as in getInventoryData, so a broken
				// body leaves the list empty.
				SC.getInstance().resetLiveData();
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					LiveData livedata = new LiveData();
					livedata.nickname 		= body.getString("nickname");
					livedata.item_num 		= body.getString("crystal_num");
					livedata.request_date 	= body.getString("request_date");
					SC.getInstance().setLiveData(livedata);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Same parsing as getShortLiveContents, but it uses the get_live_contents method and sends
	 * limit_date exactly as given. The list is cleared, then rebuilt from the array in order.
	 */
	public NetworkResult getLiveContents(String limit_date) {
		Utils.getInstance().printLog(false, TAG, "[getLiveContents]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_live_contents"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("limit_date", limit_date));

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getLiveContents] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				SC.getInstance().resetLiveData();
				JSONArray arrBody = new JSONArray(response.getString("body"));
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					LiveData livedata = new LiveData();
					livedata.nickname 		= body.getString("nickname");
					livedata.item_num 		= body.getString("crystal_num");
					livedata.request_date 	= body.getString("request_date");
					SC.getInstance().setLiveData(livedata);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Sends yesterday as given and stores today_num and yesterday_num, both as strings, from a
	 * single body object into SC.getInstance().
	 */
	public NetworkResult getTotalItem(String yesterday) {
		Utils.getInstance().printLog(false, TAG, "[getTotalItem]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_total_item"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("yesterday", yesterday));

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code 		= head.getString("code");
			result.network_req_method 	= head.getString("method");
			result.network_result_msg 	= head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getTotalItem] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body = new JSONObject(response.getString("body"));
				SC.getInstance().today_num = body.getString("today_num");
				SC.getInstance().yesterday_num = body.getString("yesterday_num");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}

	/**
	 * Submits a box-opening request on the main endpoint with the stored user id and nickname plus
	 * the three caller strings. It copies the body's pass_flag and pass_msg into
	 * SC.getInstance().passValue and passMsg. The exchange methods and reqItemUsingPiece write the
	 * same two fields, which therefore hold the outcome of whichever of these calls succeeded
	 * last.
	 */
	public NetworkResult getResultOpenBox(String used_gold,String num_of_box,String game_type) {
		Utils.getInstance().printLog(false, TAG, "[getResultOpenBox]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "get_result_open_box"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		nameValuePairs.add(new BasicNameValuePair("used_gold",used_gold));
		nameValuePairs.add(new BasicNameValuePair("num_of_box", num_of_box));
		nameValuePairs.add(new BasicNameValuePair("game_type", game_type));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getResultOpenBox] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body 		= new JSONObject(response.getString("body"));
				// pass_flag is read before pass_msg. If pass_msg is missing, passValue is already
				// updated when parsing stops.
				SC.getInstance().passValue 		= body.getBoolean("pass_flag");
				SC.getInstance().passMsg 		= body.getString("pass_msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Rebuilds the recommend list, taking registration_date, nickname and total_gold into each
	 * RecommendItem.
	 */
	public NetworkResult getRecommendData() {
		Utils.getInstance().printLog(false, TAG, "[getRecommendData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "get_recommend_data"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[getRecommendData] msg : " + result.network_result_msg);
			
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				// The array is parsed before this reset, so a malformed body leaves the old list
				// intact, while a bad element midway leaves it partly refilled.
				SC.getInstance().resetRecommendItems();
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					RecommendItem item = new RecommendItem();
					item.date = body.getString("registration_date");
					item.nickname = body.getString("nickname");
					item.point = body.getInt("total_gold");
					SC.getInstance().setRecommendItems(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}

	/**
	 * Rebuilds the history list through resetGoldItems and setGoldItems from each element's date,
	 * status and point. getItemData fills the same list, so calling one replaces the other's
	 * entries.
	 */
	public NetworkResult getGoldData() {
		Utils.getInstance().printLog(false, TAG, "[getGoldData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_gold_data"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getGoldData] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				SC.getInstance().resetGoldItems();
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					HistoryItem item = new HistoryItem();
					item.date = body.getString("date");
					item.state = body.getString("status");
					item.point = body.getInt("point");
					SC.getInstance().setGoldItems(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}

	/**
	 * Fetches item history (method get_crystal_data) into the same list that getGoldData fills. It
	 * maps request_date to date, crystal_type to state and crystal_num to point, so crystal_num
	 * must parse as an int.
	 */
	public NetworkResult getItemData() {
		Utils.getInstance().printLog(false, TAG, "[getItemData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_crystal_data"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getItemData] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				SC.getInstance().resetGoldItems();
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					HistoryItem item = new HistoryItem();
					item.date 	= body.getString("request_date");
					// state receives crystal_type here, whereas getGoldData puts status into it.
					item.state 	= body.getString("crystal_type");
					item.point 	= body.getInt("crystal_num");
					SC.getInstance().setGoldItems(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}

	
	/**
	 * Rebuilds the notice list from the main endpoint. Each element's title, url, date and integer
	 * type become a NoticeData, added in array order after the array has parsed.
	 */
	public NetworkResult getNoticeData() {
		Utils.getInstance().printLog(false, TAG, "[getNoticeData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_notice_data"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getNoticeData] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				SC.getInstance().resetNoticeData();
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					NoticeData notidata = new NoticeData();
					notidata.title 	= body.getString("title");
					notidata.url 	= body.getString("url");
					notidata.date 	= body.getString("date");
					notidata.type 	= body.getInt("type");
					SC.getInstance().setNoticeData(notidata);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Same shape as getNoticeData without the type field: each element's title, url and date fill
	 * one FaQData.
	 */
	public NetworkResult getFaQData() {
		Utils.getInstance().printLog(false, TAG, "[getFaQData]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "get_faq_data"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[getFaQData] msg : " + result.network_result_msg);
			
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				SC.getInstance().resetFaQData();
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					FaQData faqdata = new FaQData();
					faqdata.title = body.getString("title");
					faqdata.url = body.getString("url");
					faqdata.date = body.getString("date");
					SC.getInstance().setFaQData(faqdata);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Rebuilds the price table: each element's integer gold and item_num become a GamePrice, added
	 * in array order after resetGamePrice.
	 */
	public NetworkResult getGameItemPrice() {
		Utils.getInstance().printLog(false, TAG, "[getGameItemPrice]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "get_game_item_price"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));

		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[getGameItemPrice] msg : " + result.network_result_msg);
			
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				SC.getInstance().resetGamePrice();
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					GamePrice gameprice = new GamePrice();
					gameprice.gold = body.getInt("gold");
					gameprice.item_num = body.getInt("item_num");
					SC.getInstance().setGamePrice(gameprice);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}

	/**
	 * Rebuilds the mail list for the stored user id. read_flag and mail_id are read as ints and
	 * the rest as strings. setReadMail sends its argument under the same mail_id key.
	 */
	public NetworkResult getMailContents() {
		Utils.getInstance().printLog(false, TAG, "[getMailContents]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "get_mail_contents"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[getMailContents] msg : " + result.network_result_msg);

			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONArray arrBody = new JSONArray(response.getString("body"));
				SC.getInstance().resetMailData();
				for (int i = 0; i < arrBody.length(); i++) {
					JSONObject body = arrBody.getJSONObject(i);
					MailData maildata = new MailData();
					maildata.mail_title 		= body.getString("mail_title");
					maildata.mail_contents 		= body.getString("mail_contents");
					maildata.received_date 		= body.getString("received_date");
					maildata.read_flag 			= body.getInt("read_flag");
					maildata.mail_id 			= body.getInt("mail_id");

					SC.getInstance().setMailData(maildata);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Sends mail_id unchanged with the stored user id. Only the head is parsed, so success can be
	 * judged only from the returned network_code; no local mail entry is changed.
	 */
	public NetworkResult setReadMail(String mail_id) {
		Utils.getInstance().printLog(false, TAG, "[setReadMail]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("method", "set_mail_read"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("mail_id", mail_id));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);

			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[setReadMail] msg : " + result.network_result_msg);

		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}

		return result;
	}
	
	/**
	 * Sends kakao_id for the stored user on the user endpoint, using the same key that
	 * getUserKakaoInfo reads back. Only the head is parsed.
	 */
	public NetworkResult setUserKakaoID(String kakao_id) {
		Utils.getInstance().printLog(false, TAG, "[setUserKakaoID]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "set_user_kakao_id"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("kakao_id", kakao_id));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[setUserKakaoID] msg : " + result.network_result_msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Works like setUserKakaoID but uses method set_user_kakao_id_request and also sends the
	 * emoticon argument under the key item_name.
	 */
	public NetworkResult setUserKakaoIDAndRequest(String kakao_id, String emoticon) {
		Utils.getInstance().printLog(false, TAG, "[setUserKakaoIDAndRequest]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "set_user_kakao_id_request"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("kakao_id", kakao_id));
		nameValuePairs.add(new BasicNameValuePair("item_name", emoticon));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[setUserKakaoIDAndRequest] msg : " + result.network_result_msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Sends request_date as given for the stored user, under the same key name that
	 * getInventoryData reads into each InventoryItem. Only the head is parsed.
	 */
	public NetworkResult setRequestState(String request_date) {
		Utils.getInstance().printLog(false, TAG, "[setRequestState]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "set_request_state"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("request_date", request_date));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[setRequestState] msg : " + result.network_result_msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Sends recommends_num with the stored user id and nickname to the main endpoint. The outcome
	 * lands in passValue and passMsg, as in getResultOpenBox.
	 */
	public NetworkResult exchangeGoldUsingRecomPoint(String recommends_num) {
		Utils.getInstance().printLog(false, TAG, "[exchangeGoldUsingRecomPoint]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "exchange_gold_using_recompoint"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		nameValuePairs.add(new BasicNameValuePair("recommends_num", recommends_num));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[exchangeGoldUsingRecomPoint] msg : " + result.network_result_msg);
			
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body 		= new JSONObject(response.getString("body"));
				
				SC.getInstance().passValue 		= body.getBoolean("pass_flag");
				SC.getInstance().passMsg 		= body.getString("pass_msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Works like exchangeGoldUsingRecomPoint, but uses method exchange_crystal_using_recompoint
	 * and adds item_num before recommends_num.
	 */
	public NetworkResult exchangeItemUsingRecomPoint(String item_num,String recommends_num) {
		Utils.getInstance().printLog(false, TAG, "[exchangeItemUsingRecomPoint]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "exchange_crystal_using_recompoint"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		nameValuePairs.add(new BasicNameValuePair("item_num", item_num));
		nameValuePairs.add(new BasicNameValuePair("recommends_num", recommends_num));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[exchangeItemUsingRecomPoint] msg : " + result.network_result_msg);
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body 		= new JSONObject(response.getString("body"));
				SC.getInstance().passValue 		= body.getBoolean("pass_flag");
				SC.getInstance().passMsg 		= body.getString("pass_msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Sends item_num with no recommend count, using method exchange_crystal_using_gold; the result
	 * fills passValue and passMsg.
	 */
	public NetworkResult exchangeItemUsingGold(String item_num) {
		Utils.getInstance().printLog(false, TAG, "[exchangeItemUsingGold]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "exchange_crystal_using_gold"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		nameValuePairs.add(new BasicNameValuePair("item_num", item_num));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[exchangeItemUsingGold] msg : " + result.network_result_msg);
			
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body 		= new JSONObject(response.getString("body"));
				
				SC.getInstance().passValue 		= body.getBoolean("pass_flag");
				SC.getInstance().passMsg 		= body.getString("pass_msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Takes no caller arguments and sends only the stored user id and nickname. Its pass result
	 * overwrites the same passValue and passMsg fields.
	 */
	public NetworkResult reqItemUsingPiece() {
		Utils.getInstance().printLog(false, TAG, "[reqItemUsingPiece]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		nameValuePairs.add(new BasicNameValuePair("method", "req_crystal_using_piece"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_MAIN_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[reqItemUsingPiece] msg : " + result.network_result_msg);
			
			if (result.getCodeToInt() == NM.ERR_SUCCESS) {
				JSONObject body 		= new JSONObject(response.getString("body"));
				
				SC.getInstance().passValue 		= body.getBoolean("pass_flag");
				SC.getInstance().passMsg 		= body.getString("pass_msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}

	/**
	 * Sends the stored device_id and gcm_id for the stored user id to the user endpoint; the
	 * device id is also written into the first log line. Only the head is parsed.
	 */
	public NetworkResult registerGCMID() {
		Utils.getInstance().printLog(false, TAG, "[registerGCMID]" + CM.getInstance().getDeviceId());
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "register_gcm_id"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("device_id", CM.getInstance().getDeviceId()));
		nameValuePairs.add(new BasicNameValuePair("gcm_id", 	CM.getInstance().getGcmId()));

		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();

		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");

			Utils.getInstance().printLog(false, TAG,
					"[registerGCMID] msg : " + result.network_result_msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * Sends only the stored user id. Only the head is parsed, and no locally stored id is cleared.
	 */
	public NetworkResult unregisterGCMID() {
		Utils.getInstance().printLog(false, TAG, "[unregisterGCMID]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "unregister_gcm_id"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[unregisterGCMID] msg : " + result.network_result_msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}

	/**
	 * Sends the stored user id and nickname. Only the head is parsed, and CM and SC are not
	 * touched, so the local id and nickname remain after a successful reply.
	 */
	public NetworkResult leaveHappymon() {
		Utils.getInstance().printLog(false, TAG, "[leaveHappymon]");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("method", "leave_happymon"));
		nameValuePairs.add(new BasicNameValuePair("app_name", "emoticon"));
		nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(CM.getInstance().getUserID())));
		nameValuePairs.add(new BasicNameValuePair("nickname", CM.getInstance().getNickname()));
		
		String rawResult = sendHttpPostMsg(HAPPYMON_USER_URL, nameValuePairs);
		NetworkResult result = new NetworkResult();
		
		try {
			JSONObject response = new JSONObject(rawResult);
			
			JSONObject head = new JSONObject(response.getString("head"));
			result.network_code = head.getString("code");
			result.network_req_method = head.getString("method");
			result.network_result_msg = head.getString("msg");
			
			Utils.getInstance().printLog(false, TAG,
					"[leaveHappymon] msg : " + result.network_result_msg);
			
		} catch (JSONException e) {
			e.printStackTrace();
			result.network_code = String.valueOf(NM.ERR_JSON_EXCEPTION);
		}
		
		return result;
	}
	
	/**
	 * The methods here produce only ERR_SYSTEM_EXCEPTION (in lastErrorCode) and ERR_JSON_EXCEPTION
	 * (in network_code), and test only ERR_SUCCESS. Any other value in network_code comes straight
	 * from the server's head code.
	 */
	public static final int ERR_MISSING_PARAMETER 				= 1000;
	public static final int ERR_INVALID_PARAMETER 				= 1001;
	/**
	 * The only code that allows a body to be read; the send methods also store it in lastErrorCode
	 * when a response arrives.
	 */
	public static final int ERR_SUCCESS           				= 0;
	public static final int ERR_UNKNOWN_API_METHOD 				= 4000;
	/**
	 * Stored only in lastErrorCode, by either send method, when the request threw.
	 */
	public static final int ERR_SYSTEM_EXCEPTION  				= 8000;
	/**
	 * Written as the text "6000" into network_code whenever the reply, its head or its body fails
	 * to parse, including the empty text returned after a failed send.
	 */
	public static final int ERR_JSON_EXCEPTION    				= 6000;
	public static final int ERR_GAME_NOT_IN_PROGRESS 			= 2000;
	public static final int ERR_PLAYER_NOT_EXIST  				= 2001;

	public static final int ERR_EVENT_NOT_IN_PROGRESS 			= 2100;
	public static final int ERR_EVENT_ALREADY_APPILED 			= 2101;
	public static final int ERR_CONFIRM_CODE_INVALID  			= 2102;
	public static final int ERR_ALREADY_RECEIVED      			= 2103;
	public static final int ERR_EVENT_NOT_APPLIED     			= 2104;

	public static final int ERR_CLIENT_PROTOCOL_EXCEPTION 		= 9200;
	public static final int ERR_UNSUPPORTED_ENCODING_EXCEPTION 	= 9100;
	public static final int ERR_IO_EXCEPTION 					= 9300;
	public static final int ERR_PARSE_EXCEPTION              	= 9400;
	public static final int ERR_UNKNOWN_EXCEPTION            	= 9000;
	public static final int NOT_SPECIFIED_ERROR              	= 5000;
	
}
