/*
 * Keeps two parallel lists: questionCodes holds the label keys read from each JSON "questionText",
 * and questions holds their display text from CacheLabels, so index i in one matches index i in
 * the other. The JSON constructor registers the object with AppSettings, so LanguageChangedEvent
 * can rebuild every display text from the stored codes after a locale change. It also passes
 * itself to CacheLabels, whose MissingLabelEvent callback overwrites a display entry once a label
 * value arrives. finalize removes the AppSettings registration.
 */
package net.synovo.um.android.api.com.data;

import java.util.ArrayList;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.listener.LanguageChangedListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

public class SecurityQuestions implements LanguageChangedListener,MissingLabelListener{
	
	/**
	 * Placeholder for questions
	 */
	public ArrayList<String> questions;
	
	/**
	 * Placeholder for question code
	 */
	public ArrayList<String> questionCodes;
	
	/**
	 * Constructor
	 */
	public SecurityQuestions(){
		
		questions = new ArrayList<String>();
		questionCodes = new ArrayList<String>();
		
	}

	/**
	 * Constructor which creates SecurityQuestions from the JSON array
	 * @param questionsJSON
	 */
	public SecurityQuestions(JSONArray questionsJSON){
		
		questions = new ArrayList<String>();
		questionCodes = new ArrayList<String>();
		
		Logger.log("SecurityQuestions:adding to AppSettings as listener", 4);
		// Registration happens before parsing, so the object listens for language changes even if
		// the array turns out to be unreadable.
		AppSettings.getInstance(MobileApi.getContext()).addListener(this);
		
		try
		{
			Logger.log("SecurityQuestions:"+questionsJSON.toString(), 4);
			
			if (questionsJSON != null) {
				
				for (int i = 0; i < questionsJSON.length(); i++) {
					
					try {
						// A missing "questionText" throws JSONException, caught just below, so
						// that entry is skipped and neither list grows, keeping both lists the
						// same length.
						String question = questionsJSON.getJSONObject(i).getString("questionText");
						
						
						String realQuestion = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, question);
						Logger.log("SecurityQuestions:realQuestion:"+realQuestion, 4);
						
						questions.add(realQuestion);
						questionCodes.add(question);
					}
					catch (JSONException z2)
					{
						Logger.log("SecurityQuestions:Error tokenizing:"+z2.toString(), 1);
					}
								
				} 
			}
		}
		catch (Exception z)
		{
			Logger.log("SecurityQuestions:Error:"+z.toString(), 1);
		}

	}

	/***
	 * String representation of this class 
	 */
	public String toString()
	{
		String ret = "SecurityQuestions:\n";
		
		for (int i = 0; i< questions.size(); i++) {
				
			// Only display texts are listed, numbered from 0; the codes are not shown.
			ret = ret + "   Question"+i + ":"+questions.get(i)+"\n";
		}
		
		return ret;
	}

	public void LanguageChangedEvent(String locale) {

		//locale changed, delete security questions from arraylist and look them up again in the labels
			Logger.log("SecurityQuestions:LanguageChangedEvent", 4);
			// Every entry is rebuilt from questionCodes; when a lookup throws, the code itself
			// becomes the display text, so both lists keep the same length and order.
			questions.clear();
			for (int i = 0; i < questionCodes.size(); i++) {
				
				String realQuestion;
				try {
					realQuestion = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue(this, questionCodes.get(i));
					Logger.log("SecurityQuestions:realQuestion:"+realQuestion, 4);
					questions.add(realQuestion);
				} catch (Exception e) {
					Logger.log("SecurityQuestions:Error:"+e.toString(), 1);
					questions.add(questionCodes.get(i));
						
				}
				
			}						
		
	}

	public void MissingLabelEvent(String labelName, String displayText) {
		//retrieved missing label/value
		for (int i = 0; i < questions.size(); i++) {
			
			try {
				// Only the first entry whose current display text equals the label name, ignoring
				// case, is replaced; any later matching entries keep their text.
				if (questions.get(i).equalsIgnoreCase(labelName)){
										
					questions.set(i, displayText);
						
					break;
				}
				
			} catch (Exception e) {
				
				
			}
			
		}
		
	}

	/**
	 * Errors are only received here; the questions keep their current text.
	 */
	public void MissingLabelErrorEvent(String error) {
		
	}

	public void ErrorEvent(String statusCode, ErrorData errorData) {
		
	}

	@Override
	protected void finalize() throws Throwable {
		// Undoes the AppSettings registration made by the JSON constructor.
		AppSettings.getInstance(MobileApi.getContext()).removeListener(this);
		
	}


}
