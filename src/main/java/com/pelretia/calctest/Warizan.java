/*
 * Builds division quiz questions. PrepareNextQandA calls GetQandA, which draws operand pairs from
 * GetKou until a pair passes the quotient and remainder filters and has not been asked before. It
 * then stores the question and answer in m_currentQA and records the question in m_PastQuestions.
 */
package com.pelretia.calctest;

import java.util.ArrayList;

public class Warizan extends ProcQandA {
	static int WARIZAN_KOUSUU = 2;
	
	/**
	 * Digit counts handed to the number generators: m_Ketasuu1 for the dividend, m_Ketasuu2 for
	 * the divisor.
	 */
	int m_Ketasuu1;
	int m_Ketasuu2;
	boolean m_AmariFlag; 		// false:余りなし　true:余りあり
	
	String m_lastquestion;
	ArrayList<String> m_PastQuestions;

	
	/*************************************************
	 * コンストラクタ
	 ************************************************/
	public Warizan(int Ketasuu1, int Ketasuu2, boolean flag){
		m_Ketasuu1 = Ketasuu1;
		m_Ketasuu2 = Ketasuu2;
		m_AmariFlag = flag;
		m_PastQuestions = new ArrayList<String>();
	}
	
	/*************************************************
	 * 次の問題と答えの準備
	 ************************************************/
	@Override
	void PrepareNextQandA(){
		GetQandA();
	}
	
	/*************************************************
	 * 問題文と答えを生成
	 ************************************************/
	void GetQandA(){
		int kou[] = new int[WARIZAN_KOUSUU];
		m_currentQA = new QandA();															// 今の問題と答え
		
		while (true){
			String question = "";																// 問題
			GetKou(kou);
			int answer = kou[0] / kou[1];
			int amari = kou[0] % kou[1];
			
			// For example, in 2-digit ÷ 1-digit mode 45 ÷ 3 is skipped because its quotient is 15.
			// With the remainder flag set, 45 ÷ 4 passes because its remainder is 1.
			if ((m_Ketasuu1 > 2 || m_Ketasuu2 != 1 || answer < 10) &&							// 2桁以下÷1桁で商が10以上の問題は除く
				(m_AmariFlag == false || amari != 0) &&											// 余りあり指定で余りが0の場合は、問題化しない
				((m_AmariFlag == true && amari != 0) || (m_AmariFlag == false && amari <= 0))){	// 余りなし指定で余りがある場合は、問題化しない
				question = question + Integer.toString(kou[0])
									+ " ÷ "
									+ Integer.toString(kou[1]);
			}
			else
				continue;
									
			// The scan compares against every past question, so an operand pair already asked is
			// drawn again.
			boolean sameflag = false;
			if(m_PastQuestions != null){
				int len = m_PastQuestions.size();
				
				for(int j = 0; j < len; j++){
					String tmpq = m_PastQuestions.get(j);
					if(tmpq.equals(question))
						sameflag = true;
				}
				
				if(sameflag == false){
					String kotae = Integer.toString(answer);							// 余りなしの場合はこれ、有りの場合は"aremb"
					// Only a nonzero remainder is appended, so 45 ÷ 4 gives "11rem1" while 45 ÷ 5
					// gives "9".
					if(amari > 0)
						kotae += "rem" + Integer.toString(amari);
					m_PastQuestions.add(question);
					
					m_currentQA.setQuestion(question);
					m_currentQA.addAnswer(kotae);
					
					break;
				}
			}
		}
	}
	
	/*************************************************
	 * 数値生成
	 ************************************************/
	void GetKou(int kou[]){
		while(true){
			for(int i = 0; i < WARIZAN_KOUSUU; i++)
				kou[i] = 0;

			kou[0] = GetKetaOneNumber(m_Ketasuu1);							// 被除数
			kou[1] = GetKetaOneNumberNoZero(m_Ketasuu2);					// 除数
		
			// The pair is redrawn until the dividend is at least the divisor, so the quotient is
			// at least 1.
			if (kou[0] >= kou[1])											// 被除数 ≧ 除数
				break;
		}
	}
}
