package com.ta.android.diagtool.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ta.android.diagtool.Diagtool;
import com.ta.android.diagtool.exception.DiagtoolException;
import com.ta.android.diagtool.utils.DeviceInfo;
import com.ta.android.diagtool.utils.DiagStackUtils;
import com.ta.android.diagtool.utils.DiagtoolStack;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DiagUploader {

	private static char[] xorKey;
	private static long keySalt;
	private static List<DiagtoolConfig> pendingRequests;
	private static Map<String,Map<String,String>> extraParams;

    static{
        initKeyData();
        pendingRequests=new ArrayList <>();
        extraParams=new HashMap <>();
    }


	/**
	 * Sends the pending requests registered for the provided path.
	 * @param method Path of the requests to send.
	 * @param stack Stack information.
	 * @param userId Value added to the request info.
	 * @param sessionId Value added to the request info.
	 * @throws DiagtoolException If a request fails or the request body can not be built.
	 */
	public static void sendRequests(String method, List<String> stack, String userId, String sessionId)throws DiagtoolException{
		try{
			if(pendingRequests.isEmpty()){
				return;
			}
			final Context context=DiagStackUtils.getContext();
			final SharedPreferences sp=context.getSharedPreferences(decodeString('\0',17,0).intern(), Context.MODE_PRIVATE);
			long currentTime=new Date().getTime();

			RequestBodyObject body=new RequestBodyObject();
			body.addToInfo(decodeString('\u7752',10,17).intern(),userId);
			body.addToInfo(decodeString('\u77e8',9,27).intern(),sessionId);
			body.addToInfo(decodeString('\u17c6',6,36).intern(),DeviceInfo.getPlatformTag());
			body.addToInfo(decodeString('\uc41c',9,42).intern(),DeviceInfo.getOsVersion());
			body.addToInfo(decodeString('\0',10,51).intern(),DeviceInfo.getHashedAndroidId());
			if(extraParams.containsKey(method)){
				body.addToInfo(extraParams.get(method));
			}
			for(DiagtoolConfig config : pendingRequests){
				// check only requests for the method being processed
				if(config.getPath().equals(method)){
					// add token information
					body.addToInfo(decodeString('\uc028',3,61).intern(),config.getToken());
					// check if the request mode is Diag and if there is a stack trace included
					if(config.getMode().equals(Diagtool.Mode.DIAG)){
						// retrieve the json string from local shared preferences and convert it to a string map of maps
						String jsonString=sp.getString(decodeString('\ub67d',12,64).intern(),"");
						HashMap <String, Map<String,String>> storedMap=new Gson().fromJson(jsonString, HashMap.class);
						// fill the stack information into the body
						body.setStack(stack);
						// check if there are stored instructions for this request
						if(storedMap!=null){
							Map<String,String> responseValues=storedMap.get(config.getLabel());
							if(responseValues!=null){
								// check if the response signaled to not send any logging information
								if(responseValues.get(decodeString('\0',3,76).intern())!=null){
									if(currentTime<Long.parseLong(responseValues.get(decodeString('\0',3,76).intern()))){
										continue;
									}
								}
								// check if the response did signal to not include the stack information this time
								if(responseValues.get(decodeString('\uc176',8,79).intern())!=null){
									if(currentTime<Long.parseLong(responseValues.get(decodeString('\uc176',8,79).intern()))){
										body.setStack(null);
									}
								}
							}
						}
					}else{
						body.setStack(null);
					}
					String x=new Gson().toJson(body);
					byte[] test=x.getBytes();
					Log.i(decodeString('\u5a00',8,87).intern(), decodeString('\0',6,95).intern() + test.length);
					// do request
					postForm(config.getLabel(), new Gson().toJson(body));
				}
			}
		}catch(DiagtoolException e){
			throw e;
		}catch(Exception e){
			throw new DiagtoolException(decodeString('\u2227',30,101).intern());
		}
	}




	/**
	 * Computes the point in time that lies the provided amount of the provided unit after now.
	 * @param value Amount of the unit.
	 * @param unit Time unit.
	 * @return Expiry timestamp in milliseconds, or the current time when the unit is unknown or the duration is not positive.
	 */
	private static long computeExpiry(int value, String unit){
		long expiryMillis=-1;
		long currentMillis=new Date().getTime();
		if(unit.equals(decodeString('\0',2,454).intern())){
			expiryMillis=value;
		}else if(unit.equals(decodeString('\u41ed',1,456).intern())){
			expiryMillis=value*1000L;
		}else if(unit.equals(decodeString('\uf305',1,457).intern())){
			expiryMillis=value*1000L*60;
		}else if(unit.equals(decodeString('\0',1,458).intern())){
			expiryMillis=value*1000L*60*60;
		}else if(unit.equals(decodeString('\u1ab0',1,459).intern())){
			expiryMillis=value*1000L*60*60*24;
		}
		if(expiryMillis<=0){// unknown unit or non-positive duration
			return currentMillis;
		}
		return currentMillis+expiryMillis;
	}


	/**
	 * Reads the instruction string parameters.
	 * @param instruction Instructions from the webservice.
	 * @param path Endpoint path for receiving the instructions.
	 * @throws DiagtoolException When value types can not be parsed.
	 */
	private static void applyAction(String instruction, String path)throws DiagtoolException{
		String exception=decodeString('\uea7b',40,414).intern();// default exception message when there is a problem while retrieving a value due to not fitting the value structure
		String[] params=instruction.split(decodeString('\u314e',1,398).intern());
		long expiry;
		if(params[0].equals(decodeString('\0',3,76).intern())){
			// instructed to not send diag logging information
			if(params.length==2){
				String[] subparams=params[1].split(decodeString('\u6568',13,401).intern());
				if(subparams.length==2){
					try{
						expiry=computeExpiry(Integer.parseInt(subparams[0]), subparams[1]);
						saveBlockUntil(expiry, path, params[0]);
					}catch(Exception e){
						throw new DiagtoolException(exception);
					}
				}else{
					throw new DiagtoolException(exception);
				}
			}else if(params.length==1){
				saveBlockUntil(Long.MAX_VALUE, path, params[0]);
			}else{
				throw new DiagtoolException(exception);
			}
		}else if(params[0].equals(decodeString('\uc176',8,79).intern())){
			// instructed to not send diag stack information
			if(params.length==2){
				String[] subparams=params[1].split(decodeString('\u6568',13,401).intern());
				if(subparams.length==2){
					try{
						expiry=computeExpiry(Integer.parseInt(subparams[0]), subparams[1]);
						saveBlockUntil(expiry, path, params[0]);
					}catch(Exception e){
						throw new DiagtoolException(exception);
					}
				}else{
					throw new DiagtoolException(exception);
				}
			}else{
				throw new DiagtoolException(exception);
			}
		}
	}


	/**
	 * Saves a blocking timestamp in milliseconds as string in the device's shared preferences.
	 * @param blockingTime Timestamp until which the blocking applies.
	 * @param apiKey Endpoint path for receiving the instructions.
	 * @param mode Mode for which to apply the blocking.
	 */
	private static void saveBlockUntil(long blockingTime, String apiKey, String mode){
		HashMap <String,String> blockTimes=new HashMap <>();
		blockTimes.put(mode,Long.toString(blockingTime));
		HashMap <String, Map<String,String>> blockMap=new HashMap <>();
		blockMap.put(apiKey,blockTimes);
		Gson gson=new Gson();
		String jsonString=gson.toJson(blockMap);
		final Context context=DiagStackUtils.getContext();
		SharedPreferences sp=context.getSharedPreferences(decodeString('\0',17,0).intern(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		String currentString=sp.getString(decodeString('\ub67d',12,64).intern(),"");
		if(!currentString.isEmpty()){
			HashMap<String, Map<String, String>> storedMap = gson.fromJson(currentString, HashMap.class);
			Map<String, String> responseValues = storedMap.get(apiKey);
			// check if information for the other mode is already stored to not overwrite it
			if (responseValues == null) {
				storedMap.put(apiKey, blockTimes);
			} else {
				responseValues = storedMap.get(apiKey);
				responseValues.put(mode, Long.toString(blockingTime));
				storedMap.put(apiKey, responseValues);
			}
			jsonString = gson.toJson(storedMap);
		}
		editor.putString(decodeString('\ub67d',12,64).intern(),jsonString);
		editor.apply();
	}


	/**
	 * Removes the extra params for the provided path.
	 * @param cachePath Path for which the params should be removed.
	 */
	public static void removeParams(String cachePath)throws DiagtoolException{
		extraParams.remove(cachePath);
	}



	/**
	 * Handles an http response.
	 * The body of the response is given to parse for context information if available.
	 * @param responseBody Response body as JSON.
	 * @param path Address the response was received from.
	 * @throws DiagtoolException if context information can not be read.
	 */
	private static void handleResponse(String responseBody, String path)throws DiagtoolException{
		try{
			ResponseBodyObject response=new Gson().fromJson(responseBody, ResponseBodyObject.class);

			if(response.getAction()!=null){
				String instructions=response.getAction();
				// check if the string has to be split to extract more than one instruction
				if(instructions.contains(decodeString('\uc538',1,363).intern())){
					String[] splitInstructions=instructions.split(decodeString('\uc538',1,363).intern());
					for(String instruction : splitInstructions){
						applyAction(instruction, path);
					}
				}else{
					applyAction(instructions,path);
				}
			}
		}catch(DiagtoolException e){
			throw e;
		}catch(Exception e){
			throw new DiagtoolException(decodeString('\0',34,364).intern() + e.getMessage());
		}
	}


	/**
	 * Registers a pending request.
	 * @throws DiagtoolException If an identical request is already registered.
	 */
	public static void addRequest(String path, String label, String token, Diagtool.Mode mode)throws DiagtoolException{
		for(DiagtoolConfig config : pendingRequests){
			if(config.getLabel().equals(path)&&config.getPath().equals(label)&&config.getToken().equals(token)&&config.getMode().equals(mode)){
				throw new DiagtoolException(decodeString('\u5f8e',20,460).intern());
			}
		}
		pendingRequests.add(new DiagtoolConfig(path,label,token,mode));
	}

	/**
	 * Clears all stacks that are stored in shared preferences.
	 */
	public static void clearStoredRequests(){
		final Context context=DiagStackUtils.getContext();
		SharedPreferences sp=context.getSharedPreferences(decodeString('\0',17,0).intern(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		if(!sp.getString(decodeString('\0',15,480).intern(),"").isEmpty()){
			editor.putString(decodeString('\0',15,480).intern(), null);
			editor.apply();
		}
	}

	/**
	 * Removes the saved stacks for the provided path from local shared preferences.
	 * @param cachePath Path for which to remove the save.
	 */
	public static void removeStoredKey(String cachePath){
		// get gson object for deserialization
		Gson gson=new Gson();
		final Context context=DiagStackUtils.getContext();
		SharedPreferences sp=context.getSharedPreferences(decodeString('\0',17,0).intern(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		String currentString=sp.getString(decodeString('\0',15,480).intern(),"");
		if(!currentString.isEmpty()){
			Type collectionType=new TypeToken<HashMap<String, List<DiagtoolStack>>>(){}.getType();
			HashMap <String,List<DiagtoolStack>> storedResponses=gson.fromJson(currentString, collectionType);
			if(storedResponses.containsKey(cachePath)){
				storedResponses.remove(cachePath);
			}

			String jsonString=gson.toJson(storedResponses);
			editor.putString(decodeString('\0',15,480).intern(),jsonString);
			editor.apply();
		}
	}


	/**
	 * Removes the pending requests that match the provided label, path and mode.
	 * @param cachePath Label of the requests to remove.
	 * @param label Path of the requests to remove.
	 * @param mode Mode of the requests to remove.
	 */
	public static void removeMatchingRequests(String cachePath, String label, Diagtool.Mode mode){
		Iterator<DiagtoolConfig> iterator=pendingRequests.iterator();
		while(iterator.hasNext()){
			DiagtoolConfig config=iterator.next();
			if(config.getLabel().equals(cachePath)){
				if(config.getPath().equals(label)){
					if(config.getMode().equals(mode)){
						iterator.remove();
					}
				}
			}
		}
	}

	/**
	 * Removes all pending requests with the provided label.
	 * @param cachePath Label of the requests to remove.
	 */
	public static void removeRequestsFor(String cachePath){
		Iterator<DiagtoolConfig> iterator=pendingRequests.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getLabel().equals(cachePath)){
				iterator.remove();
			}
		}
	}

	/**
	 * Removes the pending requests that match the provided label and path.
	 * @param path Label of the requests to remove.
	 * @param label Path of the requests to remove.
	 */
	public static void dropRequest(String path, String label){
		Iterator<DiagtoolConfig> iterator=pendingRequests.iterator();
		while(iterator.hasNext()){
			DiagtoolConfig config=iterator.next();
			if(config.getLabel().equals(path)){
				if(config.getPath().equals(label)){
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Loads the stacks stored in local shared preferences.
	 * @return Stored stacks per path, empty when none are stored.
	 */
	public static HashMap <String, List<DiagtoolStack>> loadStoredMap(){
		Gson gson=new Gson();
		final Context context=DiagStackUtils.getContext();
		HashMap <String, List<DiagtoolStack>> storedResponses=new HashMap <>();
		SharedPreferences sp=context.getSharedPreferences(decodeString('\0',17,0).intern(), Context.MODE_PRIVATE);
		String currentString=sp.getString(decodeString('\0',15,480).intern(),"");
		if(!currentString.isEmpty()){
			Type collectionType=new TypeToken<HashMap<String, List<DiagtoolStack>>>(){}.getType();
			storedResponses=gson.fromJson(currentString, collectionType);
		}
		return storedResponses;
	}



	/**
	 * Posts the payload as form parameter to the provided address and handles the response.
	 */
	private static void postForm(String address, String payload) throws DiagtoolException {
		try {
			URL url = new URL(address);
			Uri.Builder builder = new Uri.Builder()
					.appendQueryParameter(decodeString('\uf890',7,131).intern(), payload);
			String query = builder.build().getEncodedQuery();
			HttpsURLConnection conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument((URLConnection) url.openConnection());
			conn.setRequestMethod(decodeString('\u0973',4,138).intern());
			conn.setRequestProperty(decodeString('\0',12,142).intern(), decodeString('\ucc6a',33,154).intern());
			conn.setRequestProperty(decodeString('\0',16,187).intern(), decodeString('\0',16,203).intern());
			conn.setRequestProperty(decodeString('\0',6,219).intern(), decodeString('\u3afb',16,225).intern());
			conn.setRequestProperty(decodeString('\0',15,241).intern(), decodeString('\0',16,203).intern());
			conn.setRequestProperty(decodeString('\0',16,256).intern(), decodeString('\u8eb6',5,272).intern());
			conn.setDoOutput(true);
			conn.setDoInput(true);

			if (address.startsWith(decodeString('\uc54d',8,277).intern())) {
				conn.setSSLSocketFactory(createSocketFactory());
			}
			conn.connect();
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, decodeString('\0',5,285).intern()));
			writer.write(query);
			writer.flush();
			writer.close();
			os.close();
			int respCode = conn.getResponseCode();

			InputStream instr = conn.getInputStream();
			StringBuilder strbld = new StringBuilder();
			if (respCode == HttpsURLConnection.HTTP_OK) {

				BufferedReader reader = new BufferedReader(new InputStreamReader(instr, decodeString('\0',5,285).intern()));
				String line;
				while ((line = reader.readLine()) != null) {
					strbld.append(line).append(decodeString('\0',1,290).intern());
				}
				reader.close();
				String resplog = strbld.toString();
				handleResponse(resplog, url.toString());
			}
		} catch (DiagtoolException e) {
			throw e;
		} catch (Exception e) {
			throw new DiagtoolException(decodeString('\0',38,291).intern() + e.getMessage());
		}
	}

	/**
	 * Adds params to be added to the request info for the provided path.
	 * @param cachePath Path for which to add the params.
	 * @param params Parameters to be added and used until they are removed.
	 */
	public static void putParams(String cachePath, Map <String,String> params)throws DiagtoolException{
		Map<String,String> paramMap=new HashMap <>();
		if(extraParams.containsKey(cachePath)){
			paramMap=extraParams.get(cachePath);
		}
		paramMap.putAll(params);
		extraParams.put(cachePath,paramMap);
	}



	private static SSLSocketFactory createSocketFactory()
			throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
				.getDefaultAlgorithm());
		tmf.init((KeyStore)null);
		TrustManager[] trustManagers = tmf.getTrustManagers();

		if (trustManagers[0] instanceof X509TrustManager) {
			X509TrustManager x509tm = (X509TrustManager)trustManagers[0];
			TlsSocketFactory tlssf = new TlsSocketFactory(null, new TrustManager[]{x509tm},
					null);
			return tlssf;
		} else {
			throw new IllegalStateException(decodeString('\0',34,329).intern() + Arrays.toString(trustManagers));
		}
	}

    static void initKeyData() {
        // The first commit's string table is empty: it is sized for the calls and left blank, so the
        // hidden strings come out undecoded.
        xorKey = new char[495];
        keySalt = 5960990392001771723L;
    }

    // String decoding
    private static String decodeString(char mask, int size, int offset) {
        char[] chars = new char[size];
        for (int i = 0; i < size; i++) {
            chars[i] = (char) (xorKey[offset + i] ^ i * keySalt ^ mask);
        }
        return new String(chars);
    }

}
