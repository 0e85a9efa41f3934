package com.cmcc.officeSuite.service.msg.util;

import android.content.Context;

import com.cmcc.officeSuite.frame.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用Json读写配置文件
 */
public class JSONUtil
{
	Context context;
	String fileName = "collection.json";

	public JSONUtil(Context context)
	{

		this.context = context;

	}

	/**
	 * Merges one key into the stored JSON, a missing file counting as an empty object; returns
	 * false if the file content cannot be parsed.
	 */
	public boolean WriteToJSONFile(String key, String value)
	{

		boolean result = false;
		try
		{

			JSONObject json = new JSONObject(GetJSONFileContent());
			try
			{
				json.put(key, value);

				writeFile(json.toString());
				result = true;
			}
			catch (Exception e)
			{

				e.printStackTrace();
			}
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Replaces the whole file with the map's entries; keys already stored but not in the map are
	 * dropped.
	 */
	public boolean WriteToJSONFile(Map<String, String> map)
	{

		boolean result = false;
		try
		{
			JSONObject json = new JSONObject(map);
			writeFile(json.toString());
			result = true;
		}
		catch (Exception e)
		{
			LogUtil.e("ccqx", "WriteToJSONFile Exception");
			e.printStackTrace();
		}

		return result;
	}

	protected void writeFile(String sets) throws IOException
	{

		try
		{
			// MODE_PRIVATE truncates the file, so each write replaces it entirely.
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(sets.getBytes());
			fos.close();
		}
		catch (FileNotFoundException e)
		{

			LogUtil.e("FileNotFoundException", "can't create FileOutputStream");
		}
	}

	/**
	 * Returns an empty JSON object when the file does not exist, and an empty string when reading
	 * fails.
	 */
	public String GetJSONFileContent()
	{
		String fileContentStr = "";
		try
		{

			FileInputStream inStream = context.openFileInput(fileName);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = inStream.read(buffer, 0, buffer.length)) != -1)
			{
				stream.write(buffer, 0, length);
			}

			stream.close();
			inStream.close();
			// Decodes with the platform default charset, matching getBytes() in writeFile.
			fileContentStr = stream.toString();
		}
		catch (FileNotFoundException e)
		{

			fileContentStr = "{}";
			LogUtil.e("ccqx", "Couldn't find or open policy file");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return fileContentStr;
	}

	public boolean DeleteJsonData(String key)
	{
		boolean result = false;
		try
		{
			JSONObject json = new JSONObject(GetJSONFileContent());
			// Remove the key and rewrite the file with the remaining entries.
			json.remove(key);
			writeFile(json.toString());

			result = true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return result;
	}

}
