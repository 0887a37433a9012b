/*
 * Generates addition and subtraction questions with a set number of digits and terms. GetQandA
 * asks GetKou for the terms, writes them as text, sums them for the answer and retries until the
 * text differs from every earlier question. The flag bits pick between addition only, subtraction
 * only and mixed terms, and m_carry decides whether digit columns must carry or borrow.
 */
package com.pelretia.calctest;

import java.util.ArrayList;

public class Kagenzan extends ProcQandA {
	int m_ketasuu = 0;
	boolean m_carry = false;
	int m_number = 1;	// 正負の数の総数
	int m_flag = 0;
	String m_lastquestion;
	ArrayList<String> m_PastQuestions;
	
	static final int MAXKETASUU = 5;
	static final int MAXNUMBER = 4;
	static final int F_TASHIZAN = 0x1;
	static final int F_HIKIZAN = 0x2;
	
	/**
	 * Digits are clamped to 1..5 and the term count to 2..4, so a request for 1 term and 9 digits
	 * becomes 2 terms of 5 digits.
	 */
	Kagenzan( int ketasuu, int number, boolean carry, int flag ){
		if( ketasuu < 1 ){
			m_ketasuu = 1;
		}else if( ketasuu > MAXKETASUU ){
			m_ketasuu = MAXKETASUU;
		}else{
			m_ketasuu = ketasuu;
		}
		if( number < 2 ){
			m_number = 2;
		}else if( number > MAXNUMBER ){
			m_number = MAXNUMBER;
		}else{
			m_number = number;
		}
		m_carry = carry;
		m_flag = flag;
		m_lastquestion = null;
		m_PastQuestions = new ArrayList<String>();
	}
	
	void PrepareNextQandA(){
		GetQandA();
	}
	
	void GetQandA(){
		int answer = 0;
		String question;
		int kou[] = new int[m_number];
		boolean sameflag;
		int i;
		int len;
		
		m_currentQA = new QandA();
		do{
			answer = 0;
			question = "";
			GetKou(kou);
			for( i = 0 ; i < m_number; i++ ){
				if( i == 0 ){
					question += Integer.toString(kou[i]);
					answer += kou[i];
				}else if( kou[i] >= 0 ){
					question += " + ";
					question += Integer.toString(kou[i]);
					answer += kou[i];
				}else{
					// Negative terms are printed as a minus with their absolute value; terms {12,
					// -5} give "12 - 5" with answer 7.
					question += " - ";
					question += Integer.toString(kou[i] * -1);
					answer += kou[i];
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
		// Only the addition bit chooses addition, only the subtraction bit chooses subtraction,
		// and both or neither choose mixed terms.
		if( (m_flag & F_TASHIZAN) != 0 && (m_flag & F_HIKIZAN) == 0 ){
			GetJustAddition(kou);
		}else if( (m_flag & F_TASHIZAN) == 0 && (m_flag & F_HIKIZAN) != 0 ){
			GetJustHikizan(kou);
		}else{
			GetKagenzan(kou);
		}
	}
	void GetJustAddition(int kou[]){
		int j;
		int number[] = new int[m_number];
		int i;
		int result;
		
		do{
			for( i = 0 ; i < m_number ; i++ ){
				kou[i] = 0;
			}
			// Terms are built one digit column at a time, redrawing a column until its sum carries
			// (at least 10) when m_carry is set or stays below 10 when it is not.
			for( i = 0 ; i < m_ketasuu ; i++ ){
				do{
					GetOneNumbers(number, m_number);
					result = AddNumbers(number, m_number);
				}while( m_carry ? result < 10 : result >= 10 );
				for( j = 0 ; j < m_number ; j++ ){
					// Each digit is placed by its column; a digit 3 in column 1 adds 30 to its
					// term.
					kou[j] += (int)(number[j] * Math.pow(10, i));
				}
			}
			// 0でない項が2つ以上になるまで作り直す
			int nzerosuu = m_number;
			// Terms that came out zero are counted off, and the whole set is redrawn unless at
			// least two stay non-zero.
			for( i = 0; i < m_number; i++ ){
				if( kou[i] == 0 ){
					nzerosuu--;
				}
			}
			if( nzerosuu > 1 ){
				break;
			}
		}while( true );
	}
	void GetJustHikizan(int kou[]){
		int result;
		int i, j;
		int[] number = new int[m_number];
		
		do{
			for( i = 0 ; i < m_number ; i++ ){
				kou[i] = 0;
			}
			for( i = 0 ; i < m_ketasuu ; i++ ){
				do{
					GetOneNumbers(number, m_number);
					result = HikizanNumbers(number, m_number);
				}while( (i != m_ketasuu - 1) && m_carry ? result >= 0 : result < 0 );
				for( j = 0 ; j < m_number ; j++ ){
					kou[j] += (int)(number[j] * Math.pow(10, i));
				}
			}
			// 結果が0以上、且つ正の項が2つ以上の場合のみ回答とする
			result = HikizanNumbers( kou, m_number );
			if( result >= 0 ){
				int nzerosuu = m_number;
				for( i = 0 ; i < m_number ; i++ ){
					if( kou[i] <= 0 ){
						nzerosuu--;
					}
				}
				// 2項目以降を負にする
				if( nzerosuu > 1 ){
					// Terms after the first become negative so GetQandA prints them with a minus
					// and its sum yields the difference.
					for( i = 1 ; i < m_number ; i++ ){
						kou[i] *= -1;
					}
					break;
				}
			}
		}while( true );
	}
	void GetKagenzan(int kou[]){
		int i;
		int result;
		
		result = 0;
		do{
			for( i = 0 ; i < m_number ; i++ ){
				// Signs alternate by position, so four terms come out as +a, -b, +c, -d.
				if( (i % 2) == 0 ){
					kou[i] = GetKetaOneNumber(m_ketasuu);
				}else{
					kou[i] = GetKetaOneNumber(m_ketasuu) * -1;
				}
				result += kou[i];
			}
		}while( result < 0 );
	}
}
