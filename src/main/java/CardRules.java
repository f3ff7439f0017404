import java.util.Vector;

public final class CardRules {

	private static final byte SINGLE = 0;
	private static final byte RUN_1 = 1; // run of single cards
	private static final byte DOUBLE = 2;
	private static final byte TRIPLE = 3;
	private static final byte RUN_2 = 4; // run of three pairs
	private static final byte RUN_3 = 5; // run of four pairs
	private static final byte BOMB_4 = 6; // four of a kind

	static {
		String[] cardValues = {
			"3","4","5","6","7","8","9","10","J","Q","K","A",PropertiesLoader.lookup("269")
		};
	}

	
	public CardRules() { }

	/**
	 * Determines if the set of cards represents a winning hand
	 * @return true if the set of cards is a winning hand, false otherwise
	 */
	public static boolean isWinningHand( Vector in_cards, boolean one_card_left ) {

		byte [] values = new byte[in_cards.size()];
		
		for(int i = 0; i < values.length; i++) {
			values[i] = ((Card)in_cards.elementAt(i)).value;
		}

		// check for four cards of the top rank
		int i = 9;		
		for (; i < 13; ++i) {
			if (values[i]/4 != 12) {
				break;
			}
		}
		
		if (i == 13) {		  
			return true;
		}

		i = 0;
		// check for four cards of the lowest rank
		for (; i < 4; ++i) {
			if (values[i]/4 != 0) {
				break;
			}
		}
			
	
		if (i == 4 && one_card_left == true) 
		{
			return true;		
		}

		//check for a run through twelve ranks
		if (GameMidlet.gameType == 1) {
			int counter = 0;
			for (i = 0; i < 12; ++i) {
				if (values[i]/4 == values[i+1]/4-1 && values[i+1]/4!=12) { //the top rank cannot be in a run
					counter++;
				}
						 
				else if (values[i]/4 != values[i+1]/4) {
					break;
				}
			}
			
			if (counter >= 11) {			
				return true;
			}
		} 
		else if (GameMidlet.gameType == 2) {
			int counter = 0;
			for (i = 0; i < 12; ++i) {
				for (int j = i+1; j < 13; ++j) {			
					//if the same suit and next consecutive rank (and not the top rank)
					if ((values[i]%4 == values[j]%4) && values[i]/4 == values[j]/4-1 && values[j]/4!=12) {
						counter++;
						break;
					}
				}
			}		
			
			if (counter >= 11) {			
				return true;
			}
		}
				
		//check for six doubles
		if (GameMidlet.gameType == 1) {
			int counter = 0;
			for (i = 0; i < 12; ++i) {		

				if (values[i]/4 == values[i+1]/4) { //a double was found
					counter++;
					i++; //this was a double, skip the next one
					continue;					
				}			
			}
			
			if (counter >= 6) { //only need 6 doubles
				return true;
			}
		}

		//check for a run of five pairs
		if (GameMidlet.gameType == 1) {

			int maxPairs = 0;
			int startPairs = 0;
	
			for (i = 0; i < values.length-1 && values.length < 48; ++i) {
				if (startPairs == 0 && values[i]/4 == values[i+1]/4) { //new pair 
					startPairs = 1;
				}
				else if (startPairs%2 == 1) { // we need the next rank
					if (values[i]/4 == values[i+1]/4-1) { //we found the next rank
						startPairs++;
					}
					else if (values[i]/4 != values[i+1]/4) { // we hit the end
						if (startPairs > maxPairs) maxPairs = startPairs;						
						startPairs = 0;
					} //else our next card is the same as current, keep going
				}
				else { // startPairs%2 == 0 -- we need the second card of the pair
					if (values[i]/4 == values[i+1]/4) { //we found it
						startPairs++;
					}
					else { // we hit the end
						if (startPairs > maxPairs) maxPairs = startPairs;
						startPairs = 0;
					}
				}
			}
			
			if (startPairs > maxPairs) maxPairs = startPairs;

			if (((maxPairs+1)/2) >= 5) {
				return true;
			}

		} 
		else if (GameMidlet.gameType == 2) 
		{
			int counter = 0;

			for (i = 1; i < values.length; ++i) {		
				
				if ((i%2 == 1) && values[i-1]/4 == values[i]/4 && 
					 values[i-1]%4 == values[i]%4-1  ) 
				{ //a pair was found, matching suit 
					counter++;		
				}
				if ((i%2 == 0) && values[i-1]/4 == values[i]/4-1 && 
					 values[i]%4 == values[i+1]%4-1  ) 
				{ //a pair was found, matching suit 
					counter++;		
				}
						
				//if not matching suits, then no need to continue, the run has ended			
				if (values[i-1]%2 == values[i]%2 || values[i]/4 == 12) {
					break;
				}		
			}
			
			if (counter >= 5) {			
				return true;
			}

		}

		if (GameMidlet.gameType == 2) {

			int pairs = 0; //pairs of suits 0 and 1
			int red = 0; //pairs of suits 2 and 3

			int triples = 0; 
		
			// check for the two lowest suits of the three lowest ranks
			int counter = 0;
			for (i=0; i < 13; i++ ) {
			  if (values[i] == 0 ||
			  	values[i] == 1 ||
				values[i] == 4 ||
				values[i] == 5 ||
				values[i] == 8 ||
				values[i] == 9 ) {
				counter++;
			  }
			}

			if (counter == 6) { 		  
			return true;  
			}

			// count number of pairs of each suit group
			for (i = 0; i < 12; ++i) {
				if ( 
					values[i]%4 == 0 && 
					values[i]/4 == values[i+1]/4 && 
					values[i]%4 == values[i+1]%4-1 ) 
				{ //a pair of suits 0 and 1 was found
					pairs++;
					i++;
				} 			
				if ( 
					values[i]%4 == 2 && 
					values[i]/4 == values[i+1]/4 && 
					values[i]%4 == values[i+1]%4-1) 
				{ //a pair of suits 2 and 3 was found
					red++;
					i++;
					continue;
				}

			}

			if (pairs >= 6 || red >= 6) {
				return true;
			}

			for (i = 0; i < 12; ++i) {
				for (int j = i+1; j < 12; ++j) {
					if ( 
						values[i]/4 == values[j]/4 && 
						values[i]/4 == values[j+1]/4 ) 
					{ //three of a kind was found
						triples++;
						break;
					} 			
				}
			}
			
			if (triples >= 4) {
				return true;  
			}

		}
		
		return false;
	}


	/**
	 * Sorts the array in ascending order.
	 */
	public static void sort( byte[] cards)
	{

		for(int i = 0; i < cards.length-1; ++i)
		{
			for(int j = i+1; j < cards.length; ++j)
			{
							
				if ( cards[i]>cards[j] )
				{
					byte tmp = cards[i];
					cards[i] = cards[j];
					cards[j] = tmp;
				}
			}
		}
	}


	/**
	 * Determines the type of play represented by the array of cards.
	 * This method assumes the cards are sorted in ascending numerical order.
	 * @param cards The array of cards to test.
	 * @return SINGLE, RUN_1, DOUBLE, TRIPLE, RUN_2, RUN_3 or BOMB_4, if no play type matches then -1 is
	 * returned.
	 */
	public static byte handType( byte [] cards)
	{
		// single
		if ( cards.length == 1) {
			return SINGLE;
		}

		if ( cards.length == 2)
		{
			boolean is_pair = false;
			if (GameMidlet.gameType == 1) {
				if (cards[0]/4 == cards[1]/4) {
					is_pair = true;				
				} 
			}
			else if (GameMidlet.gameType == 2) {
				if (cards[0]/4 == 12 && cards[1]/4 == 12) { //both of the top rank
					is_pair = true;
				}
				else if (((cards[0]%4 == 0 && cards[1]%4 == 1) || 
						 (cards[0]%4 == 2 && cards[1]%4 == 3) ||
						 (cards[0]%4 == 1 && cards[1]%4 == 0) || 
						 (cards[0]%4 == 3 && cards[1]%4 == 2))&&
						 cards[0]/4 == cards[1]/4 
					) { //matching suits AND same rank	 
					is_pair = true;								
				}
			}

			if(is_pair)			
			{			
				return DOUBLE;
			}
		}

		
		//check for triple
		if (isTriple(cards)) {
			return TRIPLE;
		}
		
		//check for pair runs
		if (isThreePairRun(cards)) {
			return RUN_2;
		}

		if (isFourPairRun(cards)) {
			return RUN_3;
		}

		if (isQuad(cards)) {
			return BOMB_4;
		}

		//not valid if less than 3 cards, or if the highest card is of the top rank
		boolean is_run = true;
		if (cards.length < 3) {
			is_run = false;
		} else if (GameMidlet.gameType == 1) {
			for (int i = 1; i < cards.length; ++i) {		
				if (cards[i-1]/4 != cards[i]/4-1) { //not the next rank					
					is_run = false;
					break;					
				}
			}
		} else if (GameMidlet.gameType == 2) {
			for (int i = 1; i < cards.length; ++i) {		
				if (cards[i-1]%4 != cards[i]%4 || cards[i-1]/4 != cards[i]/4-1) { //not the same suit, or not the next rank
					is_run = false;	
					break;				
				}	
			}
		}

		if ( is_run && (cards[cards.length-1]/4) != 12) {
			return RUN_1;
		}

		return -1;
	}

	/**
	 * Checks if the supplied the array of cards represents three cards of the same RANK.
	 * This method assumes the cards are sorted in ascending numerical order.
	 * @param c The array of cards to test.
	 * @return true if the params can be considered a TRIPLE play, false otherwise.
	 */
	private static boolean isTriple(byte[] c) {
		if (c.length == 3) {
			if ( c[0]/4 == c[1]/4 && c[1]/4 == c[2]/4) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks if the supplied the array of cards represents four cards of the same RANK.
	 * This method assumes the cards are sorted in ascending numerical order.
	 * @param c The array of cards to test.
	 * @return true if the params can be considered a FOUR OF A KIND play, false otherwise.
	 */
	private static boolean isQuad(byte[] c) {
		if (c.length == 4) {
			if ( c[0]/4 == c[1]/4 && c[1]/4 == c[2]/4 && c[2]/4 == c[3]/4) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Checks if the supplied array of cards represents a run of three pairs.
	 * This method assumes the cards are sorted in ascending numerical order.
	 * @param cards The array of cards to test.
	 * @return true if the params can be considered a RUN_2 play, false otherwise.
	 */
	
	private static boolean isThreePairRun(byte[] cards) {
		if (cards.length != 6) {
			return false;
		}


		if (GameMidlet.gameType == 1) {		
			for (int i = 1; i < cards.length; ++i) {
				//every 'odd' card should be the same rank as its previous card, and every 'even' one rank higher
				if (i%2 == 1 && cards[i-1]/4 != cards[i]/4) { //not the same pair				
					return false;				
				}
				if (i%2 == 0 && cards[i-1]/4 != cards[i]/4-1) { //not the next rank				
					return false;				
				}
				if (cards[i]/4 == 12) {
					return false; //the top rank cannot be in a run
				}
			}
		}
		else if (GameMidlet.gameType == 2) {

			for (int i = 1; i < cards.length; ++i) {
				//every 'odd' card should be the same rank as its previous card, and every 'even' one rank higher
				if (i%2 == 1 && cards[i-1]/4 != cards[i]/4) { //not the same pair				
					return false;				
				}
				if (i%2 == 0 && cards[i-1]/4 != cards[i]/4-1) { //not the next rank				
					return false;				
				}

				if (i%2 == 1 && cards[i-1]%4 != cards[i]%4-1) { //suits do not match					
					return false;										
				}
				if (i%2 == 0 && cards[i]%4 != cards[i+1]%4-1) { //suits do not match					
					return false;										
				}

				//suits have to alternate, and the top rank cannot be in a run
				if (cards[i-1]%2 == cards[i]%2 || cards[i]/4 == 12) {

					return false; 
				}
			}
		}
	
		return true;
	}

	private static boolean isFourPairRun(byte[] cards) {		
		if (cards.length != 8) {
			return false;
		}

		if (GameMidlet.gameType == 1) {		
			for (int i = 1; i < cards.length; ++i) {
				//every 'odd' card should be the same rank as its previous card, and every 'even' one rank higher
				if (i%2 == 1 && cards[i-1]/4 != cards[i]/4) { //not the same pair				
					return false;				
				}
				if (i%2 == 0 && cards[i-1]/4 != cards[i]/4-1) { //not the next rank				
					return false;				
				}
				if (cards[i]/4 == 12) {
					return false; //the top rank cannot be in a run
				}
			}
		}
		else if (GameMidlet.gameType == 2) {

			for (int i = 1; i < cards.length; ++i) {
				//every 'odd' card should be the same rank as its previous card, and every 'even' one rank higher
				if (i%2 == 1 && cards[i-1]/4 != cards[i]/4) { //not the same pair				
					return false;				
				}
				if (i%2 == 0 && cards[i-1]/4 != cards[i]/4-1) { //not the next rank				
					return false;				
				}

				if (i%2 == 1 && cards[i-1]%4 != cards[i]%4-1) { //suits do not match					
					return false;										
				}
				if (i%2 == 0 && cards[i]%4 != cards[i+1]%4-1) { //suits do not match					
					return false;										
				}

				//suits have to alternate, and the top rank cannot be in a run
				if (cards[i-1]%2 == cards[i]%2 || cards[i]/4 == 12) {

					return false; 
				}
			}
		}
	
		return true;
	}

	/**
	 * Compares two hands by their play types.
	 * @param last_hand the first hand of cards.
	 * @param last_type the first hand's play type
	 * @param proposed_hand the second hand of cards.
	 * @param proposed_type the second hand's play type
	 * @return true if last_hand may be played over proposed_hand, otherwise false.
	 */
	public static boolean beats( byte [] last_hand, byte last_type, 
				     byte [] proposed_hand, byte proposed_type ) 
	{			
			
		switch (proposed_type) {
			case -1:
				if (last_type != -1) { //last hand was valid, new hand is not valid
					return true;
				}
			case SINGLE:
				if (GameMidlet.gameType == 1) {
					if (last_type == SINGLE && last_hand[0] > proposed_hand[0]) {
						return true;	
					}

					//a top-rank single falls to a run of pairs or four of a kind
					if (proposed_hand[0]/4 == 12 && 
										 (last_type == BOMB_4 || 
										  last_type == RUN_2 || 
										  last_type == RUN_3)) {
						if ((proposed_hand[0]%4) < 2)
							PropertiesLoader.lookup("270");
						else
							PropertiesLoader.lookup("271");
			  			return true;
					}
				}
				else if (GameMidlet.gameType == 2) {
					if (last_type == SINGLE && last_hand[0] > proposed_hand[0]) {
						if (last_hand[0]/4 == 12) {
							return true; //top rank
						}	
						else if (last_hand[0]%4 == proposed_hand[0]%4) {
							return true; //same suit
						}
					}

					if (proposed_hand[0]/4 == 12 && 
						(last_type == BOMB_4 || 
						 last_type == RUN_2 || 
						 last_type == RUN_3)) 
					{
						if ((proposed_hand[0]%4) < 2)
							PropertiesLoader.lookup("270");
						else
							PropertiesLoader.lookup("271");

			  			return true;
					}
				}
				
				break;
			case RUN_1:				
				if (GameMidlet.gameType == 1) {
					if (last_type == RUN_1 && last_hand.length == proposed_hand.length
							&& last_hand[last_hand.length-1] > proposed_hand[proposed_hand.length-1]) {
						return true;
					}
				}	
				else if (GameMidlet.gameType == 2) {
					if (last_type == RUN_1 && last_hand.length == proposed_hand.length
							&& last_hand[last_hand.length-1] > proposed_hand[proposed_hand.length-1]) {
						
						if (last_hand[last_hand.length-1]/4 == 12) {										
							return false; //a run cannot end on the top rank
						}
						else {
							for (int i = 1; i < proposed_hand.length; ++i) {
								if (last_hand[i-1]%4 != proposed_hand[i]%4) { //not the same suit					
									return false;
								}	
							}

							for (int i = 1; i < last_hand.length; ++i) {
								if (last_hand[i-1]%4 != last_hand[i]%4) { //not the same suit					
									return false;
								}	
							}

							return true;
						}
					}
				}	
				break;
			case DOUBLE:
				if (GameMidlet.gameType == 1) {
					if (last_type == DOUBLE &&
						last_hand[1] > proposed_hand[1]) 
					{
						return true;	
					}
				
					//a top-rank pair falls to a run of four pairs or four of a kind
					if (proposed_hand[0]/4 == 12 && (last_type == RUN_3 || last_type == BOMB_4)) {
						if ((proposed_hand[1]%4) < 2) {
							PropertiesLoader.lookup("272");
						} else if ((proposed_hand[0]%4) >= 2) {
							PropertiesLoader.lookup("273");
						} else {
							PropertiesLoader.lookup("274");
						}
				
			  			return true;
					}
				} else if (GameMidlet.gameType == 2) {
					if ( last_type == DOUBLE &&
						  last_hand[1] > proposed_hand[1]) {
						if (last_hand[0]/4 == 12 && 
							last_hand[1]/4 == 12) {
							return true; //top rank
						}
						else if (last_hand[0]%4 == proposed_hand[0]%4 &&
								 last_hand[1]%4 == proposed_hand[1]%4) {
							return true; //same suit
					}	}

					//a top-rank pair falls to a run of four pairs or four of a kind
					if (proposed_hand[0]/4 == 12 && (last_type == RUN_3 || last_type == BOMB_4)) {
						
						if ((proposed_hand[1]%4) < 2) {
							PropertiesLoader.lookup("272");
						} else if ((proposed_hand[0]%4) >= 2) {
							PropertiesLoader.lookup("273");
						} else {
							PropertiesLoader.lookup("274");
						}
			  			return true;
					}
				}

				break;
			case TRIPLE:
				if (GameMidlet.gameType == 1) {
					if (last_type == TRIPLE && 
						last_hand[2] > proposed_hand[2] ) 
					{
						return true;
					}
				} else if (GameMidlet.gameType == 2) {
					if (last_type == TRIPLE && last_hand[2] > proposed_hand[2]) {
						if (last_hand[0]/4 == 12 && last_hand[1]/4 == 12 && last_hand[2]/4 == 12) {
							return true; //top rank
						}
						else if (last_hand[0]%4 == proposed_hand[0]%4  &&
								 last_hand[1]%4 == proposed_hand[1]%4 && 
								 last_hand[2]%4 == proposed_hand[2]%4	) 
						{
							return true; //same suit
						}	
					}
				}

				break;
			case RUN_2:				
				//a higher run of three pairs, a run of four pairs or four of a kind
				if ( (last_type == RUN_2 && last_hand[5] > proposed_hand[5]) ||
					 last_type == BOMB_4 || last_type == RUN_3) {
					PropertiesLoader.lookup("275");

					return true;
				}
				break;
			case RUN_3:
				if ( last_type == RUN_3 && last_hand[7] > proposed_hand[7] ) {
					PropertiesLoader.lookup("277");
					return true;
				}
				break;
			case BOMB_4:
				//a higher four of a kind or a run of four pairs
				if ( (last_type == BOMB_4 && last_hand[3] > proposed_hand[3]) || last_type == RUN_3 ) {
					PropertiesLoader.lookup("276");
					return true;
				}
				break;
		}

		return false;
	}

	/**
	 * This is the AI which generates play hands. The cards
	 * for the play are also selected.
	 * @param last_play The last play card hand.
	 * @param h The hand to play on.
	 * @return a hand of cards.
	 */
	public static byte[] choosePlay( byte[] last_play, Hand h )
	{
		int hand_size = h.cards.size();
		byte hand_array[] = null;
		
		
		byte last_cardValue = -1;
		byte[] own_last_play = h.getLastPlay();
		if ((last_play != null && last_play.length > 0) ) {
			last_cardValue = last_play[last_play.length-1];
		}

		if ((own_last_play != null && own_last_play.length > 0) && own_last_play[own_last_play.length-1] > last_cardValue) {
			last_cardValue = own_last_play[own_last_play.length-1]; //the last card played by this player was higher
		}

		h.reset();

		//brand new hand, get anything and return
		if( last_play == null || last_play.length == 0 ) {
			if( h.cards.isEmpty() )
				return null;
			for( int i = 0; i < hand_size; ++i )
				if( ((Card)h.cards.elementAt(i)).value > last_cardValue ) {
					((Card)h.cards.elementAt(i)).select();
					hand_array = new byte[1];
					hand_array[0] = (byte)i;
					return hand_array;
				}
			((Card)h.cards.elementAt(0)).select();
			hand_array = new byte[1];
			hand_array[0] = 0;
			return hand_array;
		}		

		//handle the case of 'singles'
		if ( last_play.length == 1 ) {

			//a top-rank single can be beaten by a run of three pairs, four of a kind or a run of four pairs
			if ((GameMidlet.gameType == 1 || GameMidlet.gameType == 2) && 
					(last_play[0] == 48||
					 last_play[0] == 49 ||
					 last_play[0] == 50 ||
					 last_play[0] == 51 ) ) 
			{
				hand_array = findPairRun( -1, h.cards, 3 );

				if (hand_array == null) {
					hand_array = findFourOfKind(-1, h.cards);
			
					if (hand_array == null)
					{
						hand_array = findPairRun( -1, h.cards, 4 );
					}
				}
			}


			if( hand_array == null ) { 	  	
					
					if (GameMidlet.gameType == 1) {
						int i = 0;
						//get any card bigger than the other player's, preferring a lower one found after it
						for( i = 0 ; i < hand_size; ++i ) {
							if( ((Card)h.cards.elementAt(i)).value > last_cardValue ) {
								for (int k= i+1; k < hand_size; k++) {
									byte t = ((Card)h.cards.elementAt(k)).value ;
									if( t < ((Card)h.cards.elementAt(i)).value && t > last_cardValue) {
										((Card)h.cards.elementAt(k)).select();
										hand_array = new byte[1];
										hand_array[0] = (byte)k;
										return hand_array;
									}
								}
								
								((Card)h.cards.elementAt(i)).select();
								hand_array = new byte[1];
								hand_array[0] = (byte)i;
								return hand_array;
							}
						}

						//if we're here, nothing was found -- try against the last card of the play
						if (last_cardValue > last_play[ last_play.length-1 ]) {
							byte last = last_play[ last_play.length-1 ] ;
							for (i = 0; i < hand_size; i++) {
								if( ((Card)h.cards.elementAt(i)).value > last ) {
									((Card)h.cards.elementAt(i)).select();
									hand_array = new byte[1];
									hand_array[0] = (byte)i;
									return hand_array;
								}
							}
						}

					} 
					else if (GameMidlet.gameType == 2) 
					{					
						int i = 0;
						//get any card of the same suit bigger than the other player's, preferring a lower one found after it
						for( i = 0 ; i < hand_size; ++i ) {
							if( ((Card)h.cards.elementAt(i)).value > last_cardValue && ((Card)h.cards.elementAt(i)).value%4 == last_cardValue%4) {
								for (int k= i+1; k < hand_size; k++) {
									byte t = ((Card)h.cards.elementAt(k)).value ;
									if( t < ((Card)h.cards.elementAt(i)).value && t > last_cardValue 
										&& ((Card)h.cards.elementAt(k)).value%4 == last_cardValue%4) 
									{
										((Card)h.cards.elementAt(k)).select();
										hand_array = new byte[1];
										hand_array[0] = (byte)k;
										return hand_array;
									}
								}
								
								((Card)h.cards.elementAt(i)).select();
								hand_array = new byte[1];
								hand_array[0] = (byte)i;
								return hand_array;
							}

							if( ((Card)h.cards.elementAt(i)).value > last_cardValue && ((Card)h.cards.elementAt(i)).value/4 == 12) { //top rank
								for (int k= i+1; k < hand_size; k++) {
									byte t = ((Card)h.cards.elementAt(k)).value ;
									if( t < ((Card)h.cards.elementAt(i)).value && t > last_cardValue	
										&& ((Card)h.cards.elementAt(k)).value%4 == last_cardValue%4										 
										) 
									{
										((Card)h.cards.elementAt(k)).select();
										hand_array = new byte[1];
										hand_array[0] = (byte)k;
										return hand_array;
									}
								}
								
								((Card)h.cards.elementAt(i)).select();
								hand_array = new byte[1];
								hand_array[0] = (byte)i;
								return hand_array;
							}
						}

						//if we're here, nothing was found -- try against the last card of the play
						if (last_cardValue > last_play[ last_play.length-1 ]) {
							byte last = last_play[ last_play.length-1 ] ;
							for (i = 0; i < hand_size; i++) {
								if( ((Card)h.cards.elementAt(i)).value > last &&
									 ((Card)h.cards.elementAt(i)).value%4 == last%4) 
								{
									for (int k= i+1; k < hand_size; k++) {
										byte t = ((Card)h.cards.elementAt(k)).value ;
										if( t < ((Card)h.cards.elementAt(i)).value && t > last	
											&& ((Card)h.cards.elementAt(k)).value%4 == last%4) 
										{
											((Card)h.cards.elementAt(k)).select();
											hand_array = new byte[1];
											hand_array[0] = (byte)k;
											return hand_array;
										}
									}
				
									((Card)h.cards.elementAt(i)).select();
									hand_array = new byte[1];
									hand_array[0] = (byte)i;
						
									return hand_array;
								}
								else if( ((Card)h.cards.elementAt(i)).value > last &&
									((Card)h.cards.elementAt(i)).value/4 == 12) { //top rank
									for (int k= i+1; k < hand_size; k++) {
										byte t = ((Card)h.cards.elementAt(k)).value ;
										if( t < ((Card)h.cards.elementAt(i)).value && t > last	
											&& ((Card)h.cards.elementAt(k)).value%4 == last%4										 
											) 
										{
											((Card)h.cards.elementAt(k)).select();
											hand_array = new byte[1];
											hand_array[0] = (byte)k;
											return hand_array;
										}
									}
				
									((Card)h.cards.elementAt(i)).select();
									hand_array = new byte[1];
									hand_array[0] = (byte)i;
									return hand_array;
								}
							}
						}
					}
						

					
				}
		}
		//handle the case of 'doubles' 
		else if ( last_play.length == 2 ) {
			outerloop:
			
			if (GameMidlet.gameType == 1) {
				for( byte i = 0 ; i < hand_size; ++i ) {
					if( ((Card)h.cards.elementAt(i)).value > last_cardValue ) {
						//take the last later card that is lower than this one but still beats the pair
						byte best = i;
						for (int k= i+1; k < hand_size; k++) {
							byte t = ((Card)h.cards.elementAt(k)).value ;
							if( t < ((Card)h.cards.elementAt(i)).value && t > last_cardValue ) {
								best = (byte)k;
							}
						}							
						for (byte j = 0; j < hand_size; j++ ) {
							if (best == j) continue;
							if( ((Card)h.cards.elementAt(best)).rank == ((Card)h.cards.elementAt(j)).rank ) {									
								hand_array = new byte[2];
								hand_array[0] = best;
								hand_array[1] = j;
								break outerloop;
							}
						}


					}
				}
			}
			else if (GameMidlet.gameType == 2) {
				for( byte i = 0 ; i < hand_size; ++i ) {
					if( ((Card)h.cards.elementAt(i)).value > last_cardValue &&
							((Card)h.cards.elementAt(i)).value%4 == last_cardValue%4	) {
						//take the last later card of the suit that is lower than this one but still beats the pair
						byte best = i;
						for (int k= i+1; k < hand_size; k++) {
							byte t = ((Card)h.cards.elementAt(k)).value ;
							if( t < ((Card)h.cards.elementAt(i)).value && t > last_cardValue 
								&& ((Card)h.cards.elementAt(k)).value%4 == last_cardValue%4
								&& ((Card)h.cards.elementAt(k)).value%4 == ((Card)h.cards.elementAt(i)).value%4							
							  ) {
								best = (byte)k;
							}
						}							
						for (byte j = 0; j < hand_size; j++ ) {
							if (best == j) continue;
								if(	((Card)h.cards.elementAt(best)).value%4 == ((Card)h.cards.elementAt(j)).value%4 + 1 ) {
									if ( ((Card)h.cards.elementAt(best)).rank == ((Card)h.cards.elementAt(j)).rank ) {									
										hand_array = new byte[2];
										hand_array[0] = best;
										hand_array[1] = j;
										break outerloop;
									}
								}
						}
					}
						 if(	((Card)h.cards.elementAt(i)).value > last_cardValue		&&
							  ((Card)h.cards.elementAt(i)).value/4 == 12) {
								for (byte j = 0; j < hand_size; j++ ) {
									if (i == j) continue;
										if( ((Card)h.cards.elementAt(i)).value/4 == ((Card)h.cards.elementAt(j)).value/4 ) {
											hand_array = new byte[2];
											hand_array[0] = i;
											hand_array[1] = j;
										break outerloop;
									}
								}
						}
					}
				}
							
			//if no pairs, a top-rank pair falls to four of a kind or a run of four pairs
			if (hand_array == null && last_play[0] >= 48) {
				hand_array = findFourOfKind(-1, h.cards);

			
				if (hand_array == null)
				{
					hand_array = findPairRun( -1, h.cards, 4 );	
				}
			}
		}
		//handle the case of 'triples'
		else if ( last_play.length == 3 )
		{
  			if ( isTriple(last_play) )
			{	
					//try to make a higher triple
					if (GameMidlet.gameType == 1)
						hand_array = findTripleAbove( last_cardValue, h.cards );
					else if (GameMidlet.gameType == 2)
						hand_array = findTripleForTail(last_play, h.cards);

					if( hand_array == null ) {
						if (last_cardValue > last_play[ last_play.length-1 ]) {
							last_cardValue = last_play[ last_play.length-1 ] ;
							
							if (GameMidlet.gameType == 1)
								hand_array = findTripleAbove( last_cardValue, h.cards );
							else if (GameMidlet.gameType == 2)
								hand_array = findTripleForTail(last_play, h.cards);
						}
					}
			} else {
				hand_array = findRunAbove( last_cardValue, 
					    h.cards, 
					    (byte)last_play.length );
			}
		}
		else if ( last_play.length == 4 )
		{
			if ( !isQuad(last_play) ) {
				hand_array = findRunAbove( last_cardValue, 
					    h.cards, 
					    (byte)last_play.length );					
			}
			else {
				hand_array = findFourOfKind( last_cardValue, h.cards) ;


				if (hand_array == null) {
					hand_array = findPairRun( -1, h.cards, 4 );			
					if (hand_array == null && last_cardValue > last_play[ last_play.length-1 ]) {
						last_cardValue = last_play[ last_play.length-1 ] ;
						hand_array = findFourOfKind( last_cardValue, h.cards) ;
					}
				}
			}
		}
		else if ( last_play.length ==  5 ||
			  last_play.length ==  7 ||
			  last_play.length ==  9 ||
			  last_play.length ==  11 )
		{
			hand_array = findRunAbove( last_cardValue, 
					    h.cards, 
					    (byte)last_play.length );
		}
		else if ( last_play.length ==  6 ) {
			if (isThreePairRun(last_play)) //a run of three pairs falls to a higher one, four of a kind or a run of four pairs
				{
				hand_array = findPairRun( last_cardValue, h.cards, 3 );
				
				if (hand_array == null)
				{
					hand_array = findFourOfKind(-1, h.cards);
				
					if (hand_array == null)
					{
						hand_array = findPairRun( -1, h.cards, 4 );		
					}
				}

			}
			else
				hand_array = findRunAbove( last_cardValue, h.cards, (byte)last_play.length );
		}
		else if ( last_play.length ==  8 ) {
			if (isFourPairRun(last_play)) //a run of four pairs falls only to a higher one
				{
				hand_array = findPairRun( last_play[last_play.length-1], h.cards, 4 );
			}
			else
				hand_array = findRunAbove( last_cardValue, h.cards, (byte)last_play.length );
		}
		else if ( last_play.length ==  10 ) {			
			hand_array = findRunAbove( last_cardValue, h.cards, (byte)last_play.length );
		}

		//we selected a play
		if (hand_array != null) { 
			for( int k = 0; k < hand_array.length; ++k ) {
				((Card)h.cards.elementAt(hand_array[k])).select(); 					
			}
		}

		return hand_array;
	}


	//finds a run of pair_count pairs whose highest card is above last_cardValue
	private static byte[] findPairRun( int last_cardValue, Vector cards, int pair_count )
	{
		byte hand_array[] = new byte[ pair_count<<1 ];
		int card_count = hand_array.length;

		int hand_size = cards.size();
		int found = 0;	
						
		if (GameMidlet.gameType == 1) {
			for( int a = hand_size-1; a >= 0; --a )
			{
				int rank = ((Card)cards.elementAt(a)).rank;
				int value = ((Card)cards.elementAt(a)).value;
				
				//the top rank cannot be in a run
				if( value > last_cardValue && value < 48  )
				{
					found = 0;
					for( int i = 0; i < pair_count; ++i )
					{
						
						int innerCount = 0;
						for( int b = hand_size-1; b >= 0; --b )
						{
							if( ((Card)cards.elementAt(b)).rank == rank-i )
							{
								++innerCount;
								hand_array[found++] = (byte)b;
								if( innerCount == 2 )
									break;	// inner for
							}
						}
						if( innerCount != 2 )
							break; 	// outer for
					}
					if( found == card_count )
						break;

				}
			}
		}	
		else if (GameMidlet.gameType == 2)
		{
			for( int a = 0; a < hand_size; ++a )
			{
				int rank = ((Card)cards.elementAt(a)).rank;
				int value = ((Card)cards.elementAt(a)).value;
				
				//the top rank cannot be in a run
				if( value > last_cardValue && value < 48  )
				{
					found = 0;
					for( int i = 0; i < pair_count; ++i )
					{
						int innerCount = 0;
						for( int b = 0; b < hand_size; ++b )
						{
							if( ((Card)cards.elementAt(b)).rank == rank-i  )
							{
								int previous;							
								if ( (previous = b-1) >= 0) {
									if (					
									(((Card)cards.elementAt(b)).value%2 == 1) &&
									(((Card)cards.elementAt(b)).value%4 - 1 == ((Card)cards.elementAt(previous)).value%4) && 
									(((Card)cards.elementAt(b)).value%4 == ((Card)cards.elementAt(a)).value%4) ) {
										
										++innerCount;								
										hand_array[found++] = (byte)b;
										if( innerCount == 2 )
											break;	// inner for
								 	}	
								}
								if (					
								(((Card)cards.elementAt(b)).value%2 == 0) && 
								(((Card)cards.elementAt(b)).value%4 == ((Card)cards.elementAt(a)).value%4 - 1) ) {
									
									++innerCount;								
									hand_array[found++] = (byte)b;
									if( innerCount == 2 )
										break;	// inner for

								}
							}
						}

						if( innerCount != 2 )
							break; 	// outer for
					}
					if( found == card_count) { 
						break;
					}

				}
			}
		}

		if( found == card_count )
		{	return hand_array;	}
		else 
		{	return null; }		
	}

	private static byte[] findFourOfKind( int last_cardValue, Vector cards )
	{
		byte hand_array[] = null;

		int hand_size = cards.size();

		if (hand_size < 4) {
			return null;
		}
		
		//The card must beat the last value
		for( int a = hand_size-1; a >= 0; --a )
		{
			int value = ((Card)cards.elementAt(a)).value;

			if( value > last_cardValue && value < 48  ) //the top rank is never used
			{
				hand_array = new byte[TRIPLE+1]; //four of a kind
				int i = 1;
				hand_array[0] = (byte)a;
				for( int b = hand_size-1; b >= 0; --b )
				{
					if( a != b && ((Card)cards.elementAt(a)).rank == ((Card)cards.elementAt(b)).rank )
					{
							hand_array[i++] = (byte)b;
							if( i == TRIPLE +1)
								break;		// inner for
					}
				}
				if( i == TRIPLE+1)
					break;		// outer for

				hand_array = null;
			}
		}
		return hand_array;
	}


	private static byte[] findTripleAbove( byte last_cardValue, Vector cards )
	{
		byte hand_array[] = null;

		int hand_size = cards.size();

		for( int a = 0; a < hand_size; ++a )
		{
			int value = ((Card)cards.elementAt(a)).value;

			if ( value > last_cardValue ) {
				int i = 0;
				byte[] sub_hand_array = new byte[DOUBLE];
				for( int b = 0; b < hand_size; ++b )
				{
					if( b != a && ((Card)cards.elementAt(a)).rank == ((Card)cards.elementAt(b)).rank )
					{
						sub_hand_array[i++] = (byte)b;
						if( i == 2 ) {
							hand_array = new byte[3];
							hand_array[0] = sub_hand_array[0];
							hand_array[1] = sub_hand_array[1];
							hand_array[2] = (byte)a;
							break;		// inner for
						}
					}
				}
				

				if( i == 2 ) {	
					break;	// outer for
				}
			}
		}
		return hand_array;
	}

	private static byte[] findTripleForTail( byte[] tail, Vector cards )
	{
		byte hand_array[] = null;
		int hand_size = cards.size();

		for( int a = 0; a < hand_size; ++a )
		{
			int value = ((Card)cards.elementAt(a)).value;
			if ( value > tail[tail.length-1] && value%4 == tail[tail.length-1]%4) {
				int i = 0;
				byte[] sub_hand_array = new byte[DOUBLE];
				for( int b = 0; b < hand_size; ++b )
				{
					int v2 = ((Card)cards.elementAt(b)).value; //card value of inner loop
					
					if( b != a &&
							((Card)cards.elementAt(a)).rank == ((Card)cards.elementAt(b)).rank
						&& 
						(
							 (v2%4 == tail[tail.length-2]%4)||
						 	 (v2%4 == tail[tail.length-3]%4)	
					  	 )
						)
					{
						sub_hand_array[i++] = (byte)b;
						if( i == 2 ) {
							hand_array = new byte[3];
							hand_array[0] = sub_hand_array[0];
							hand_array[1] = sub_hand_array[1];
							hand_array[2] = (byte)a;
							break;		// inner for
						}
					}
				}
				

				if( i == 2 ) {	
					break;	// outer for
				}
			}
		}
		return hand_array;
	}


	//finds a run of 'run_length' cards going down in rank from a card above last_cardValue
	private static byte[] findRunAbove( byte last_cardValue, Vector cards, byte run_length)
	{
		byte hand_array[] = null;

		int hand_size = cards.size();

		if (hand_size < run_length) {
			return null;
		}

		if (GameMidlet.gameType == 1) {
			for( byte a = 0; a < hand_size; ++a )
			{
				int value = ((Card)cards.elementAt(a)).value;
				if ( value > last_cardValue && ((Card)cards.elementAt(a)).rank != 12 ) { //a run cannot start on the top rank
					hand_array = new byte[run_length];

					hand_array[0] = a;

					for( int i = 1; i < run_length; ++i ) {
						boolean foundNext = false;
							byte b = 0;
							for( ; b < hand_size; ++b ) {
								if( ((Card)cards.elementAt(b)).rank + i == ((Card)cards.elementAt(a)).rank ) {
									foundNext = true;
									hand_array[i] = b;
									if (i == run_length -1)
									{
										return hand_array;
									} else {
										break;
									}															
								}
							}

							if (!foundNext) {
								break;	// no run from this card
							}
					}
				}
			}
		}
		else if (GameMidlet.gameType == 2) {
			for( byte a = 0; a < hand_size; ++a )
			{
				int value = ((Card)cards.elementAt(a)).value;
				if ( value > last_cardValue && ((Card)cards.elementAt(a)).value%4 == last_cardValue%4 ) {
					if ( ((Card)cards.elementAt(a)).rank != 12 ) { //a run cannot start on the top rank
						hand_array = new byte[run_length];

						hand_array[0] = a;

						for( int i = 1; i < run_length; ++i ) {
							boolean foundNext = false;
								byte b = 0;
								for( ; b < hand_size; ++b ) {
									if( ((Card)cards.elementAt(b)).rank + i == ((Card)cards.elementAt(a)).rank &&
									(((Card)cards.elementAt(b)).value%4 == ((Card)cards.elementAt(a)).value%4)) {
										foundNext = true;
										hand_array[i] = b;
										if (i == run_length -1)
										{
											return hand_array;
										} else {
											break;
										}															
									}
								}

								if (!foundNext) {
									break;	// no run from this card
								}
						}
					}
				}
			}
		}
		
		return null;
	}
}
