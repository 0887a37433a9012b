/*
 * Generates multiplication questions with a set number of terms and digits. GetQandA gets terms
 * from GetKou, joins them with a times sign, multiplies them for the answer and retries until the
 * question text has not been asked before.
 */
package com.pelretia.calctest;

import java.util.ArrayList;

public class Kakezan extends ProcQandA {

	int m_Kousuu;
	int m_Ketasuu;
	int m_Carry; 
	String m_lastquestion;
	ArrayList<String> m_PastQuestions;

	public Kakezan(int kousuu, int ketasuu, boolean carry){
		m_Kousuu = kousuu;
		m_Ketasuu = ketasuu;
		m_lastquestion = null;
		m_PastQuestions = new ArrayList<String>();
		// The carry flag is kept as 1 or 0 so it can be passed straight to GetKakezanNumbers.
		if( carry ){m_Carry = 1;}else{m_Carry = 0;}
	}

	void PrepareNextQandA(){
		GetQandA();
	}

	void GetQandA(){
		int answer = 0;
		String question;
		int kou[] = new int[m_Kousuu];
		boolean sameflag;
		int i;
		int len;
		
		m_currentQA = new QandA();
		do{
			// The product starts at 1 so the first term sets its value.
			answer = 1;
			question = "";
			GetKou(kou);
			for( i = 0 ; i < m_Kousuu; i++ ){
				if( i == 0 ){
					question += Integer.toString(kou[i]);
					answer *= kou[i];
				}else{
					question += " × ";
					question += Integer.toString(kou[i]);
					answer *= kou[i];
				}
			}
			
			sameflag = false;
			if( m_PastQuestions != null ){
				len = m_PastQuestions.size();
				for( i = 0 ; i < len ; i++ ){
					String tmpq = m_PastQuestions.get(i);
					if( tmpq.equals(question) ){
						sameflag = true;
					}
				}
			}
		}while( sameflag );
		m_PastQuestions.add(question);
		m_currentQA.setQuestion(question);
		m_currentQA.addAnswer(Integer.toString(answer));
	}
	void GetKou(int kou[]){
		int tmpketasuu = m_Ketasuu;
		// Single-digit questions use GetKakezanNumbers with the carry flag; longer ones draw each
		// term from GetKetaOneNumber with the current digit count.
		if( tmpketasuu <= 1 ){
			GetKakezanNumbers( kou, m_Kousuu, m_Carry );
		}else{
			for( int i = 0 ; i < m_Kousuu ; i++ ){
				kou[i] = GetKetaOneNumber(tmpketasuu);
				// 繰り上がりが無い場合は桁数を減らす
				if( m_Carry == 0 ){
					// With 3 digits, 3 terms and no carry, the terms get 3, 2 and 1 digits, never
					// fewer than 1.
					tmpketasuu--;
					if( tmpketasuu < 1 ){
						tmpketasuu = 1;
					}
				}
			}
		}
	}
}
