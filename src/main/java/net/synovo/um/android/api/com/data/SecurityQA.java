/*
 * Builds a map from security question text to its answer out of a JSON array of objects, each
 * holding "question" and "answer" strings. A pair is kept only when both strings are non-empty and
 * not the text "null". Each array entry is read in its own try block, so a malformed entry is
 * logged and skipped while later entries still load. toString lists every stored pair.
 */
package net.synovo.um.android.api.com.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class SecurityQA {
	
	/**
	 * Placeholder for question and corresponding answer
	 */
	public HashMap <String, String> questionsAndAnswers;

	public SecurityQA(){
		questionsAndAnswers = new HashMap<String, String>();
	}
	
	/**
	 * Constructor which creates SecurityQA object from the JSON and adds the security questions and answers to the questionAndAnswers hashtable
	 * @param questionAndAnswersJSON
	 */
	public SecurityQA(JSONArray questionAndAnswersJSON){
		questionsAndAnswers = new HashMap<String, String>();
		
		try
		{
			Logger.log("SecurityQA:entries:"+questionAndAnswersJSON.length(), 4);
			
			if (questionAndAnswersJSON != null) {
				
				for (int i = 0; i < questionAndAnswersJSON.length(); i++) {
					
					try
					{
						// getString throws JSONException when the key is missing or the entry is
						// not an object; the inner catch then skips only this entry.
						String question = questionAndAnswersJSON.getJSONObject(i).getString("question");
						String answer = questionAndAnswersJSON.getJSONObject(i).getString("answer");
						
						if (question != null) {
							
							if (question.length() > 0) {
								
								// The literal text "null" in any letter case is rejected just like
								// an empty string, for both question and answer.
								if (!question.equalsIgnoreCase("null")) {
									
									if (answer != null) {
									
										if (answer.length() > 0) {
											if (!answer.equalsIgnoreCase("null")) {
												
												// A question that appears twice keeps only the
												// answer seen last, because put replaces the earlier
												// value.
												questionsAndAnswers.put(question, answer);
												
												Logger.log("SecurityQA:Added question:"+question, 4);
											}
												
										}
									}
								}
							}
						}
						
					}
					catch (JSONException z2)
					{
						Logger.log("SecurityQA:Error tokenizing:"+z2.toString(), 1);
					}
					
				}
			}
		}
		catch (Exception z)
		{
			Logger.log("SecurityQA:Error:"+z.toString(), 1);
		}
	}
	
	/***
	 * String representation of this class 
	 */
	public String toString()
	{
		String ret = "SecurityQA:\n";
		
		try
		{
			if (questionsAndAnswers.size() > 0) {
			
				// HashMap iteration order is not the JSON order, so the listed pairs may come out
				// in any sequence.
				Iterator it = questionsAndAnswers.entrySet().iterator();
				while (it.hasNext()) {
					
					Map.Entry pairs = (Map.Entry)it.next();
					ret = ret + "   Question"+pairs.getKey() + ":"+pairs.getValue()+"\n";
				}
				
			}
		}
		catch (Exception z)
		{
			Logger.log("SecurityQA:toString:Exception:"+z.toString(), 1);
		}
		
		return ret;
	}

}
