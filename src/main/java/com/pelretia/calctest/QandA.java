/*
 * Holds one question text and its list of accepted answers; isCorrect checks a reply against each
 * stored answer, ignoring case.
 */
package com.pelretia.calctest;

import java.util.ArrayList;

public class QandA {
	private String m_question;
	private ArrayList<String> m_answers = new ArrayList<String>();
	QandA(){}
	void setQuestion(String q){
		m_question = q;
	}
	void addAnswer(String a){
		m_answers.add(a);
	}
	/**
	 * Returns true on the first case-insensitive match, and always false if no answer has been
	 * added.
	 */
	boolean isCorrect(String a){
		boolean ret = false;
		for(int i = 0;i < m_answers.size();i++){
			String tmp = m_answers.get(i);
			if(tmp.equalsIgnoreCase(a)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	String getQuestion(){
		return m_question;
	}
	ArrayList<String> getAnswers(){
		return m_answers;
	}
}
