/*
 * Holds fixed lookup data and no behaviour: int constants that name positions, and int arrays of
 * large id numbers whose order matters because entries are read by position. A position constant
 * can only be used with an array longer than its value, and nothing in the class ties a given
 * constant to a given array, so whoever reads them has to keep that pairing right. The constants
 * are fixed at compile time. The arrays are built once when the class initialises and are then
 * shared by every reader as the same objects. Many values recur across arrays at different
 * positions, so a position counted in one array does not carry over to another.
 */
package app.resources;

/** Styleable attribute id arrays and the attribute indices used with them. */
public final class StyleableIds {
  /**
   * Being a static final int with a constant initializer, 22 is copied by javac into every class
   * that reads indexA0, so editing the value here changes nothing for those classes until they are
   * recompiled too.
   */
  public static final int indexA0 = 22;

  /**
   * As a position, 6 needs an array of at least seven entries; read against buttonAttrs, whose six
   * entries occupy positions 0 to 5, it would throw ArrayIndexOutOfBoundsException.
   */
  public static final int indexA1 = 6;

  public static final int indexA2 = 7;

  public static final int indexA5 = 12;

  /**
   * The suffix-6 constants form one climbing sequence: indexa6 = 21 up to indexz6 = 46, then
   * indexA6 = 47 up to indexY6 = 73, with nothing below 21. Used together on one array they need
   * at least 74 entries, which attrsE5 has (positions 0 to 73).
   */
  public static final int indexA6 = 47;

  /**
   * Opens a run of unsuffixed constants that climb by one from indexB = 0 to indexW = 21; indexX
   * then jumps to 23, so no unsuffixed constant holds 22.
   */
  public static final int indexB = 0;

  public static final int indexB0 = 23;

  public static final int indexB1 = 7;

  public static final int indexB2 = 8;

  /**
   * Zero names the first entry, yet even position 0 is out of range for the zero-length arrays
   * emptyAttrs and emptyListAttrs.
   */
  public static final int indexB4 = 0;

  public static final int indexB5 = 14;

  public static final int indexB6 = 48;

  public static final int indexC = 1;

  public static final int indexC0 = 24;

  /**
   * The suffix-1 run jumps here from indexB1 = 7 to 15 and climbs to indexG1 = 19, so positions 8
   * to 14 carry no suffix-1 name in this stretch.
   */
  public static final int indexC1 = 15;

  public static final int indexC2 = 9;

  /**
   * The suffix-3 values restart at 0 several times (indexC3, indexF3, indexJ3, indexN3, indexS3,
   * indexd3, indexp3), so the suffix alone identifies neither a position nor an array; indexC3 and
   * indexF3 both read the first entry.
   */
  public static final int indexC3 = 0;

  public static final int indexC4 = 1;

  public static final int indexC6 = 49;

  public static final int indexD = 2;

  public static final int indexD0 = 25;

  public static final int indexD1 = 16;

  public static final int indexD2 = 10;

  public static final int indexD3 = 1;

  public static final int indexD4 = 2;

  /**
   * indexD5, indexF5 and indexp5 all equal 0, so any of them yields the same entry from a given
   * array, and mixing them up compiles and runs without complaint.
   */
  public static final int indexD5 = 0;

  public static final int indexD6 = 50;

  public static final int indexE = 3;

  public static final int indexE0 = 26;

  public static final int indexE1 = 17;

  public static final int indexE2 = 11;

  public static final int indexE4 = 3;

  public static final int indexE6 = 51;

  public static final int indexF = 4;

  public static final int indexF0 = 27;

  public static final int indexF1 = 18;

  public static final int indexF2 = 12;

  public static final int indexF3 = 0;

  public static final int indexF4 = 4;

  public static final int indexF5 = 0;

  public static final int indexF6 = 52;

  public static final int indexG = 5;

  public static final int indexG0 = 28;

  public static final int indexG1 = 19;

  public static final int indexG2 = 13;

  public static final int indexG3 = 1;

  public static final int indexG4 = 5;

  public static final int indexG5 = 1;

  public static final int indexG6 = 53;

  public static final int indexH = 6;

  public static final int indexH0 = 29;

  /**
   * After indexG1 = 19 this run skips 20 and 21 before indexH1 = 22 and indexI1 = 23.
   */
  public static final int indexH1 = 22;

  public static final int indexH2 = 14;

  public static final int indexH4 = 6;

  public static final int indexH5 = 2;

  public static final int indexH6 = 54;

  public static final int indexI = 7;

  public static final int indexI0 = 30;

  public static final int indexI1 = 23;

  public static final int indexI2 = 15;

  public static final int indexI4 = 7;

  public static final int indexI5 = 3;

  public static final int indexI6 = 55;

  public static final int indexJ = 8;

  public static final int indexJ0 = 31;

  public static final int indexJ2 = 16;

  public static final int indexJ3 = 0;

  public static final int indexJ4 = 8;

  public static final int indexJ5 = 4;

  public static final int indexJ6 = 56;

  public static final int indexK = 9;

  public static final int indexK0 = 32;

  /**
   * indexK1 = 0 restarts the suffix-1 values, as do indexP1, indexr1 and indexu1, several of them
   * followed by short runs that count up from there.
   */
  public static final int indexK1 = 0;

  /**
   * Follows indexJ2 = 16 with a gap: no suffix-2 constant holds 17 or 18, and the run goes on to
   * indexM2 = 21.
   */
  public static final int indexK2 = 19;

  public static final int indexK3 = 1;

  public static final int indexK4 = 9;

  public static final int indexK5 = 5;

  public static final int indexK6 = 57;

  public static final int indexL = 10;

  public static final int indexL0 = 33;

  public static final int indexL2 = 20;

  public static final int indexL3 = 2;

  public static final int indexL5 = 6;

  public static final int indexL6 = 58;

  public static final int indexM = 11;

  public static final int indexM0 = 34;

  public static final int indexM2 = 21;

  public static final int indexM5 = 7;

  public static final int indexM6 = 59;

  public static final int indexN = 12;

  public static final int indexN0 = 35;

  public static final int indexN3 = 0;

  /**
   * This suffix-4 run starts at 2 and climbs to indexR4 = 6, so positions 0 and 1 have no name
   * within it, unlike the earlier run from indexB4 = 0 to indexK4 = 9.
   */
  public static final int indexN4 = 2;

  public static final int indexN5 = 8;

  public static final int indexN6 = 60;

  public static final int indexO = 13;

  public static final int indexO0 = 36;

  /**
   * Resets the suffix-2 values to 0 after indexM2 = 21; indexO2 to indexR2 count 0 to 3, and
   * indexT2 begins another count at 1.
   */
  public static final int indexO2 = 0;

  public static final int indexO3 = 1;

  public static final int indexO4 = 3;

  public static final int indexO5 = 9;

  public static final int indexO6 = 61;

  public static final int indexP = 14;

  public static final int indexP0 = 37;

  public static final int indexP1 = 0;

  public static final int indexP2 = 1;

  public static final int indexP3 = 2;

  public static final int indexP4 = 4;

  public static final int indexP5 = 10;

  /**
   * Comes after indexO6 = 61 with no suffix-6 constant for 62 or 63, so entries at those two
   * positions have no name here even though indexP6 and later constants reach past them.
   */
  public static final int indexP6 = 64;

  public static final int indexQ = 15;

  /**
   * indexP0 = 37 is followed by 39, leaving 38 unnamed in the suffix-0 sequence.
   */
  public static final int indexQ0 = 39;

  public static final int indexQ1 = 1;

  public static final int indexQ2 = 2;

  public static final int indexQ4 = 5;

  public static final int indexQ5 = 11;

  public static final int indexQ6 = 65;

  public static final int indexR = 16;

  public static final int indexR0 = 40;

  public static final int indexR1 = 2;

  public static final int indexR2 = 3;

  public static final int indexR4 = 6;

  /**
   * indexR5 = 12 equals indexA5, and indexT5 = 14 equals indexB5. Because these are compile-time
   * constants, two equal ones cannot both be case labels in one switch; javac rejects that as a
   * duplicate label.
   */
  public static final int indexR5 = 12;

  public static final int indexR6 = 66;

  public static final int indexS = 17;

  public static final int indexS0 = 41;

  public static final int indexS3 = 0;

  public static final int indexS5 = 13;

  public static final int indexS6 = 67;

  public static final int indexT = 18;

  public static final int indexT2 = 1;

  public static final int indexT3 = 1;

  public static final int indexT5 = 14;

  public static final int indexT6 = 68;

  public static final int indexU = 19;

  public static final int indexU2 = 2;

  public static final int indexU3 = 2;

  public static final int indexU5 = 15;

  public static final int indexU6 = 69;

  public static final int indexV = 20;

  public static final int indexV2 = 3;

  public static final int indexV3 = 3;

  public static final int indexV4 = 0;

  public static final int indexV5 = 16;

  public static final int indexV6 = 70;

  public static final int indexW = 21;

  public static final int indexW0 = 0;

  public static final int indexW2 = 4;

  public static final int indexW3 = 4;

  public static final int indexW4 = 1;

  public static final int indexW5 = 17;

  public static final int indexW6 = 71;

  /**
   * The largest unsuffixed value, so reading with the full unsuffixed set needs an array of at
   * least 24 entries; attrsA has exactly 24.
   */
  public static final int indexX = 23;

  public static final int indexX0 = 1;

  public static final int indexX2 = 5;

  public static final int indexX4 = 2;

  public static final int indexX5 = 18;

  public static final int indexX6 = 72;

  /**
   * indexX2 = 5 is followed by indexY2 = 7, so no constant in this suffix-2 run names position 6.
   */
  public static final int indexY2 = 7;

  public static final int indexY4 = 3;

  public static final int indexY5 = 19;

  public static final int indexY6 = 73;

  public static final int indexZ0 = 0;

  public static final int indexZ2 = 8;

  public static final int indexZ4 = 4;

  public static final int indexZ5 = 20;

  public static final int indexa1 = 1;

  public static final int indexa3 = 9;

  public static final int indexa5 = 5;

  public static final int indexa6 = 21;

  /**
   * indexa7, indexb7 and indexc7 are the only suffix-7 constants and cover positions 0 to 2,
   * exactly the range of a three-entry array such as attrsJ7 or attrsL7.
   */
  public static final int indexa7 = 0;

  public static final int indexb1 = 2;

  public static final int indexb3 = 10;

  public static final int indexb5 = 6;

  public static final int indexb6 = 22;

  public static final int indexb7 = 1;

  public static final int indexc0 = 0;

  public static final int indexc5 = 7;

  public static final int indexc6 = 23;

  public static final int indexc7 = 2;

  public static final int indexd3 = 0;

  public static final int indexd5 = 8;

  public static final int indexd6 = 24;

  public static final int indexe3 = 1;

  public static final int indexe5 = 9;

  public static final int indexe6 = 25;

  public static final int indexf0 = 0;

  public static final int indexf3 = 2;

  public static final int indexf6 = 26;

  public static final int indexg0 = 1;

  public static final int indexg3 = 3;

  public static final int indexg6 = 27;

  /**
   * indexg0 = 1 is followed by 3, leaving 2 unnamed. From here the suffix-0 values climb by one
   * through indexz0 = 21 and continue into indexA0 = 22 up to indexS0 = 41, which needs an array
   * of at least 42 entries; attrsLowerE0 has exactly 42.
   */
  public static final int indexh0 = 3;

  public static final int indexh3 = 4;

  public static final int indexh6 = 28;

  public static final int indexi0 = 4;

  public static final int indexi3 = 5;

  public static final int indexi6 = 29;

  public static final int indexj0 = 5;

  public static final int indexj3 = 6;

  public static final int indexj6 = 30;

  public static final int indexk0 = 6;

  public static final int indexk3 = 7;

  public static final int indexk6 = 31;

  public static final int indexl0 = 7;

  public static final int indexl2 = 0;

  public static final int indexl3 = 8;

  public static final int indexl6 = 32;

  public static final int indexm0 = 8;

  public static final int indexm2 = 1;

  public static final int indexm3 = 9;

  public static final int indexm6 = 33;

  /**
   * indexn, indexo and indexp hold 0, 1 and 2, the same values as indexB, indexC and indexD, so
   * the two groups are interchangeable in value; nothing here says which array either group goes
   * with.
   */
  public static final int indexn = 0;

  public static final int indexn0 = 9;

  public static final int indexn2 = 2;

  public static final int indexn6 = 34;

  public static final int indexo = 1;

  public static final int indexo0 = 10;

  public static final int indexo2 = 3;

  public static final int indexo6 = 35;

  public static final int indexp = 2;

  public static final int indexp0 = 11;

  public static final int indexp2 = 4;

  public static final int indexp3 = 0;

  public static final int indexp5 = 0;

  public static final int indexp6 = 36;

  public static final int indexq0 = 12;

  public static final int indexq2 = 5;

  public static final int indexq3 = 1;

  public static final int indexq4 = 0;

  public static final int indexq5 = 1;

  public static final int indexq6 = 37;

  public static final int indexr0 = 13;

  public static final int indexr1 = 0;

  public static final int indexr2 = 6;

  public static final int indexr3 = 2;

  public static final int indexr5 = 2;

  public static final int indexr6 = 38;

  public static final int indexs0 = 14;

  public static final int indexs1 = 1;

  public static final int indexs3 = 3;

  public static final int indexs5 = 3;

  public static final int indexs6 = 39;

  public static final int indext0 = 15;

  public static final int indext2 = 0;

  public static final int indext3 = 4;

  public static final int indext5 = 4;

  public static final int indext6 = 40;

  public static final int indexu0 = 16;

  public static final int indexu1 = 0;

  public static final int indexu2 = 1;

  /**
   * indext3 = 4 is followed by indexu3 = 6, so no suffix-3 constant in this run names position 5.
   */
  public static final int indexu3 = 6;

  public static final int indexu4 = 0;

  public static final int indexu5 = 5;

  public static final int indexu6 = 41;

  public static final int indexv0 = 17;

  public static final int indexv1 = 1;

  public static final int indexv2 = 2;

  public static final int indexv3 = 7;

  public static final int indexv5 = 6;

  public static final int indexv6 = 42;

  public static final int indexw0 = 18;

  public static final int indexw1 = 2;

  public static final int indexw2 = 3;

  public static final int indexw3 = 8;

  public static final int indexw5 = 7;

  public static final int indexw6 = 43;

  public static final int indexx0 = 19;

  public static final int indexx1 = 3;

  public static final int indexx2 = 4;

  public static final int indexx3 = 9;

  /**
   * indexq4, indexu4 and indexx4 are lone suffix-4 zeros among the lowercase names; each reads
   * only the first entry of whatever array it is applied to.
   */
  public static final int indexx4 = 0;

  public static final int indexx5 = 8;

  public static final int indexx6 = 44;

  public static final int indexy0 = 20;

  public static final int indexy1 = 4;

  public static final int indexy2 = 5;

  public static final int indexy3 = 10;

  public static final int indexy5 = 9;

  public static final int indexy6 = 45;

  public static final int indexz0 = 21;

  public static final int indexz1 = 5;

  public static final int indexz2 = 6;

  public static final int indexz5 = 10;

  public static final int indexz6 = 46;

  /**
   * Twenty-nine entries in ascending order, so positions run 0 to 28. Position 3 holds 2130903386,
   * the start of six consecutive values that end with 2130903391 at position 8. Slotting in a new
   * value by order would move every later entry up one position, and any position constant read
   * against this array past that point would have to move with it.
   */
  public static final int[] themeAttrs = new int[] {
      2130903122, 2130903129, 2130903130, 2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391, 2130903450, 2130903469, 2130903470, 2130903503, 2130903641, 2130903649, 2130903656, 2130903657, 2130903661, 2130903680, 2130903704, 2130903829, 2130903974, 2130904025, 2130904033, 2130904034, 2130904171, 2130904175, 2130904313, 2130904327
  };

  /**
   * final fixes only which array the field refers to. A statement such as fontAttrs[0] = 5 still
   * compiles and changes the one shared array that every reader sees; clone() gives a private
   * copy.
   */
  public static final int[] fontAttrs = new int[] {
      16842931
  };

  /**
   * Its single value, 16843071, is also position 0 of attrsLowerA0, so colorAttrs[0] and
   * attrsLowerA0[0] give the same number.
   */
  public static final int[] colorAttrs = new int[] {
      16843071
  };

  /**
   * Zero length: a loop over it runs no times, and any indexed read, position 0 included, throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] emptyAttrs = new int[] {
  };

  /**
   * Five of its six values also occur in themeAttrs; 2130903301 at position 2 does not. The last
   * value, 2130904327, is at position 5 here but at 28 in themeAttrs, which shows that a position
   * is valid only for the array it was counted in.
   */
  public static final int[] buttonAttrs = new int[] {
      2130903122, 2130903129, 2130903301, 2130903641, 2130904175, 2130904327
  };

  public static final int[] cardAttrs = new int[] {
      2130903530, 2130903688
  };

  /**
   * Eight entries, positions 0 to 7. The one value below two billion, 16842994, comes first, so
   * the order stays ascending.
   */
  public static final int[] chipAttrs = new int[] {
      16842994, 2130903199, 2130903202, 2130903818, 2130903819, 2130903961, 2130904100, 2130904108
  };

  /**
   * Holds the same six values in the same order as attrsH5, but the two are distinct objects:
   * Arrays.equals on them returns true, == returns false, and writing into one leaves the other
   * unchanged.
   */
  public static final int[] dialogAttrs = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };

  /**
   * Its second value, 16843161, is also the only entry of attrsI5 and the first entry of
   * flowAttrs, where it sits at position 0 rather than 1.
   */
  public static final int[] editTextAttrs = new int[] {
      16842960, 16843161
  };

  public static final int[] flowAttrs = new int[] {
      16843161, 16843849, 16843850, 16843851
  };

  /**
   * Nine entries, positions 0 to 8; 2130903503 at position 3 also appears in themeAttrs at
   * position 12 and in scrollAttrs at position 2.
   */
  public static final int[] gradientAttrs = new int[] {
      16842964, 16843919, 16844096, 2130903503, 2130903531, 2130903807, 2130903808, 2130903809, 2130904160
  };

  public static final int[] imageAttrs = new int[] {
      2130904151, 2130904152, 2130904156, 2130904157
  };

  public static final int[] inputAttrs = new int[] {
      2130903803, 2130903804, 2130903805
  };

  /**
   * Also zero length like emptyAttrs, yet a separate object; Arrays.equals treats the two as equal
   * while == does not.
   */
  public static final int[] emptyListAttrs = new int[] {
  };

  public static final int[] labelAttrs = new int[] {
      16843033, 2130904139, 2130904310, 2130904311
  };

  /**
   * Four entries; its first value, 16843074, also sits at position 2 of attrsK5.
   */
  public static final int[] listAttrs = new int[] {
      16843074, 2130904304, 2130904305, 2130904306
  };

  /**
   * Seven entries. 16842804 at position 0 also opens navigationAttrs, attrsLowerE0, attrsM3,
   * attrsLowerY4, attrsLowerZ4, attrsZ6 and attrsE7.
   */
  public static final int[] menuAttrs = new int[] {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
  };

  /**
   * Twenty-two entries, positions 0 to 21. 2130903617, 2130903626, 2130904219 and 2130904274 sit
   * here at 16, 17, 20 and 21, and they also close attrsO5 in the same order at positions 12 to
   * 15.
   */
  public static final int[] navigationAttrs = new int[] {
      16842804, 2130903115, 2130903116, 2130903117, 2130903118, 2130903119, 2130903483, 2130903484, 2130903485, 2130903486, 2130903488, 2130903489, 2130903490, 2130903491, 2130903507, 2130903581, 2130903617, 2130903626, 2130903732, 2130903811, 2130904219, 2130904274
  };

  /**
   * More than a hundred entries, so one insertion near the front shifts a long tail of positions.
   * The run starting at 2130903042 skips 2130903055: 2130903054 is at position 14 and 2130903056
   * at 15, not 16.
   */
  public static final int[] preferenceAttrs = new int[] {
      16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903080, 2130903083, 2130903084, 2130903085, 2130903086, 2130903113, 2130903172, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903204, 2130903205, 2130903232, 2130903243, 2130903314, 2130903315, 2130903316, 2130903318, 2130903319, 2130903320, 2130903321, 2130903346, 2130903348, 2130903370, 2130903403, 2130903466, 2130903467, 2130903468, 2130903472, 2130903477, 2130903496, 2130903497, 2130903500, 2130903501, 2130903502, 2130903656, 2130903674, 2130903814, 2130903815, 2130903816, 2130903817, 2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827, 2130903828, 2130904001, 2130904002, 2130904003, 2130904024, 2130904026, 2130904041, 2130904043, 2130904044, 2130904045, 2130904070, 2130904073, 2130904074, 2130904075, 2130904127, 2130904128, 2130904184, 2130904242, 2130904244, 2130904245, 2130904246, 2130904248, 2130904249, 2130904250, 2130904251, 2130904262, 2130904263, 2130904330, 2130904331, 2130904333, 2130904334, 2130904388, 2130904402, 2130904403, 2130904404, 2130904405, 2130904406, 2130904407, 2130904408, 2130904409, 2130904410, 2130904411
  };

  /**
   * Twenty-seven entries, positions 0 to 26. 2130903138 is missing from the run that starts at
   * 2130903133, so 2130903139 lands at position 7 instead of 8.
   */
  public static final int[] progressAttrs = new int[] {
      2130903111, 2130903123, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903658, 2130903659, 2130903731, 2130903888, 2130903892, 2130903980, 2130903982, 2130904386, 2130904387
  };

  /**
   * Ten entries, positions 0 to 9, with the only value below two billion, 16843065, first.
   */
  public static final int[] rangeAttrs = new int[] {
      16843065, 2130903646, 2130903681, 2130903687, 2130903905, 2130904092, 2130904094, 2130904342, 2130904345, 2130904352
  };

  /**
   * Seventeen entries. Seven consecutive values from 2130903549 fill positions 3 to 9, so position
   * p in that span holds 2130903546 + p; for example, position 6 holds 2130903552.
   */
  public static final int[] scrollAttrs = new int[] {
      2130903082, 2130903131, 2130903503, 2130903549, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903650, 2130903897, 2130903973, 2130903993, 2130903995, 2130903996, 2130904055
  };

  /**
   * Five entries; its first value, 16843072, is position 1 of attrsLowerA0, one place after the
   * value colorAttrs holds.
   */
  public static final int[] seekBarAttrs = new int[] {
      16843072, 2130903376, 2130903698, 2130904079, 2130904087
  };

  /**
   * Twenty-four entries, positions 0 to 23. Its first five values match the first five of attrsM4
   * in the same order. Seven of its values also occur in attrsX1 but shifted: 2130903835 is at 14
   * here and at 0 there.
   */
  public static final int[] attrsA = new int[] {
      16843039, 16843040, 16843840, 2130903131, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903164, 2130903165, 2130903166, 2130903167, 2130903634, 2130903835, 2130903836, 2130903837, 2130903993, 2130903995, 2130903996, 2130904000, 2130904079, 2130904087, 2130904091
  };

  public static final int[] attrsY = new int[] {
      2130903087
  };

  public static final int[] attrsZ = new int[] {
      2130904040, 2130904090
  };

  /**
   * Thirteen entries. Its last five values recur in attrsL4 at other positions: 2130903395 is at
   * position 10 here and at 3 there, because attrsL4 also holds 2130903394 and 2130903397, which
   * this array lacks.
   */
  public static final int[] attrsLowerA0 = new int[] {
      16843071, 16843072, 2130903208, 2130903209, 2130903210, 2130903212, 2130903213, 2130903214, 2130903392, 2130903393, 2130903395, 2130903396, 2130903398
  };

  /**
   * Eleven consecutive values, so position p holds 2130903216 + p; position 4 gives 2130903220,
   * and the last, position 10, gives 2130903226.
   */
  public static final int[] attrsLowerB0 = new int[] {
      2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226
  };

  public static final int[] attrsLowerD0 = new int[] {
      16843016, 2130903229, 2130903230, 2130903231
  };

  /**
   * Forty-two entries, positions 0 to 41. The seven values below two billion fill positions 0 to
   * 6, so the first larger value, 2130903235, is at position 7.
   */
  public static final int[] attrsLowerE0 = new int[] {
      16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903235, 2130903236, 2130903240, 2130903241, 2130903244, 2130903245, 2130903246, 2130903248, 2130903249, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254, 2130903259, 2130903260, 2130903261, 2130903263, 2130903294, 2130903295, 2130903296, 2130903297, 2130903298, 2130903299, 2130903300, 2130903519, 2130903647, 2130903662, 2130903666, 2130904057, 2130904079, 2130904087, 2130904097, 2130904264, 2130904279
  };

  public static final int[] attrsT0 = new int[] {
      2130903234, 2130903255, 2130903256, 2130903257, 2130904076, 2130904109, 2130904110
  };

  public static final int[] attrsU0 = new int[] {
      2130903682, 2130903684, 2130903686
  };

  public static final int[] attrsV0 = new int[] {
      2130903290, 2130903293
  };

  public static final int[] attrsY0 = new int[] {
      2130903291, 2130903866, 2130904077
  };

  /**
   * Twenty-four entries; eight consecutive values, 2130903533 to 2130903540, fill positions 4 to
   * 11.
   */
  public static final int[] attrsLowerC1 = new int[] {
      2130903305, 2130903306, 2130903307, 2130903401, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903538, 2130903539, 2130903540, 2130903548, 2130903629, 2130903891, 2130904064, 2130904066, 2130904161, 2130904313, 2130904315, 2130904316, 2130904323, 2130904326, 2130904329
  };

  public static final int[] attrsLowerD1 = new int[] {
      2130903741, 2130903742
  };

  /**
   * Five entries; 16843173 at position 0 also opens attrsV1 and sits at position 2 of
   * attrsLowerG4.
   */
  public static final int[] attrsLowerE1 = new int[] {
      16843173, 16843551, 16844359, 2130903088, 2130903727
  };

  /**
   * Four entries. 16843015, 2130903196 and 2130903206 also occur in attrsLowerO3, at positions 0,
   * 1 and 5 there, while the fourth value, 2130903207, is position 3 here and absent there.
   */
  public static final int[] attrsLowerF1 = new int[] {
      16843015, 2130903196, 2130903206, 2130903207
  };

  /**
   * Its first thirteen entries, up to 16843072 at position 12, match attrsLowerJ1. attrsLowerJ1
   * then inserts 16843189 and 16843190, so shared values after that point sit two positions later
   * there: 16843551 is at 13 here and at 15 in attrsLowerJ1.
   */
  public static final int[] attrsLowerG1 = new int[] {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903097, 2130903100, 2130903153, 2130903154, 2130903155, 2130903228, 2130903381, 2130903382, 2130903482, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903636, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903796, 2130903797, 2130903798, 2130903801, 2130903806, 2130903955, 2130903956, 2130904009, 2130904016, 2130904022, 2130904035, 2130904036, 2130904037, 2130904355, 2130904357, 2130904359, 2130904393
  };

  /**
   * Shares its first entry, 16842948, with attrsLowerG1 and attrsLowerJ1 but diverges at position
   * 1, where it holds 16842965 instead of 16842960.
   */
  public static final int[] attrsLowerH1 = new int[] {
      16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903153, 2130903154, 2130903155, 2130903228, 2130903276, 2130903277, 2130903278, 2130903279, 2130903280, 2130903378, 2130903381, 2130903382, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903636, 2130903735, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903796, 2130903797, 2130903798, 2130903801, 2130903802, 2130903806
  };

  public static final int[] attrsLowerI1 = new int[] {
      2130903384, 2130904021
  };

  /**
   * Besides its two extra values near the front, it lacks entries that attrsLowerG1 holds, such as
   * 2130903761, and adds others, such as 2130903377. The position offset between the two arrays
   * therefore changes more than once along their length.
   */
  public static final int[] attrsLowerJ1 = new int[] {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903097, 2130903100, 2130903153, 2130903154, 2130903155, 2130903228, 2130903377, 2130903381, 2130903382, 2130903465, 2130903482, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903636, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903785, 2130903786, 2130903787, 2130903788, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903796, 2130903797, 2130903798, 2130903801, 2130903806, 2130903955, 2130903956, 2130904009, 2130904016, 2130904022, 2130904037, 2130904357, 2130904359
  };

  public static final int[] attrsLowerK1 = new int[] {
      2130903726, 2130904159
  };

  /**
   * Seven entries. Position 0 holds 16842931, the sole value of fontAttrs and also position 0 of
   * attrsLowerF2 and attrsLowerJ4.
   */
  public static final int[] attrsLowerL1 = new int[] {
      16842931, 2130903738, 2130903739, 2130903740, 2130903789, 2130903799, 2130903800
  };

  /**
   * Eleven entries; 2130903450 is absent between 2130903449 at position 6 and 2130903451 at
   * position 7.
   */
  public static final int[] attrsLowerM1 = new int[] {
      2130903110, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903449, 2130903451, 2130903452, 2130903453, 2130903903
  };

  public static final int[] attrsLowerN1 = new int[] {
      2130903108, 2130903109, 2130903150, 2130903313, 2130903487, 2130903633, 2130904126, 2130904285
  };

  /**
   * Its one value, 2130903503, also appears in themeAttrs, gradientAttrs, scrollAttrs,
   * attrsLowerP1 and several other arrays, each time at its own position.
   */
  public static final int[] attrsLowerO1 = new int[] {
      2130903503
  };

  public static final int[] attrsLowerP1 = new int[] {
      2130903304, 2130903503, 2130903541, 2130903542, 2130903647, 2130904097, 2130904101
  };

  /**
   * Two entries. attrsJ1 holds only this array's first value, 2130903156, so position 0 gives the
   * same number in both, and position 1 exists only here.
   */
  public static final int[] attrsLowerQ1 = new int[] {
      2130903156, 2130903157
  };

  /**
   * Twenty-four entries. 16842766 at position 0 also opens attrsN2, attrsX3, attrsS4 and attrsE5,
   * and it is position 1 of attrsY3.
   */
  public static final int[] attrsLowerT1 = new int[] {
      16842766, 2130903131, 2130903132, 2130903171, 2130903503, 2130903519, 2130903556, 2130903557, 2130903563, 2130903564, 2130903565, 2130903567, 2130903571, 2130903572, 2130903573, 2130903647, 2130903660, 2130903890, 2130904031, 2130904057, 2130904079, 2130904087, 2130904097, 2130904382
  };

  public static final int[] attrsJ1 = new int[] {
      2130903156
  };

  public static final int[] attrsL1 = new int[] {
      2130903715, 2130903812
  };

  /**
   * Seven consecutive values, so position p holds 2130903618 + p; position 6 is 2130903624.
   */
  public static final int[] attrsM1 = new int[] {
      2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624
  };

  public static final int[] attrsN1 = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130903616, 2130903625, 2130903626, 2130903627, 2130904364
  };

  public static final int[] attrsO1 = new int[] {
      16843017, 16843264, 2130903631
  };

  /**
   * Shares 16842755 and 16842961 with attrsT1. The extra 16842960 here puts 16842961 at position
   * 2, while in attrsT1 it is at position 1.
   */
  public static final int[] attrsS1 = new int[] {
      16842755, 16842960, 16842961
  };

  public static final int[] attrsT1 = new int[] {
      16842755, 16842961
  };

  public static final int[] attrsU1 = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
  };

  public static final int[] attrsV1 = new int[] {
      16843173, 16844052
  };

  public static final int[] attrsW1 = new int[] {
      2130903090, 2130903168, 2130903190, 2130903402, 2130903431, 2130903675, 2130903676, 2130903677, 2130903678, 2130903991, 2130904059, 2130904060, 2130904061, 2130904395
  };

  public static final int[] attrsX1 = new int[] {
      2130903835, 2130903836, 2130903837, 2130903993, 2130903995, 2130903996, 2130903998, 2130904000
  };

  public static final int[] attrsY1 = new int[] {
      16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903435, 2130903632, 2130903955, 2130903957, 2130904355, 2130904357, 2130904359
  };

  /**
   * Twenty-one entries. It lacks 16843552 and 16843553, which attrsY1 holds at positions 1 and 2,
   * and it matches attrsLowerB2 up to position 15 before the two diverge.
   */
  public static final int[] attrsZ1 = new int[] {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903435, 2130903632, 2130903955, 2130903957, 2130904357, 2130904359, 2130904397, 2130904398, 2130904399, 2130904400, 2130904401
  };

  public static final int[] attrsLowerA2 = new int[] {
      2130903435, 2130903482, 2130903632, 2130903724, 2130903957, 2130904009, 2130904011, 2130904012, 2130904013, 2130904014, 2130904111, 2130904357
  };

  /**
   * Same length as attrsZ1, but its tail starts at 2130904396, while the tail of attrsZ1 ends at
   * 2130904401, so 2130904397 is position 17 here and 16 there.
   */
  public static final int[] attrsLowerB2 = new int[] {
      16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903435, 2130903632, 2130903955, 2130903957, 2130904357, 2130904359, 2130904396, 2130904397, 2130904398, 2130904399, 2130904400
  };

  public static final int[] attrsLowerC2 = new int[] {
      2130903632, 2130903957, 2130903958, 2130903959, 2130903983, 2130903985, 2130903986, 2130904361, 2130904362, 2130904363, 2130904390, 2130904391, 2130904392
  };

  /**
   * Begins like attrsLowerG1 with 16842948 but omits 16842960 and 16842972, so 16842996 is at
   * position 1 here and at 3 there.
   */
  public static final int[] attrsLowerD2 = new int[] {
      16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903153, 2130903154, 2130903155, 2130903228, 2130903381, 2130903382, 2130903636, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903790, 2130903791, 2130903792, 2130903793, 2130903794, 2130903795, 2130903796, 2130903797, 2130903798, 2130903801, 2130903806, 2130903889, 2130903894, 2130903904, 2130903908
  };

  public static final int[] attrsLowerE2 = new int[] {
      16842927, 16842948, 16843046, 16843047, 16843048, 2130903470, 2130903475, 2130903895, 2130904095
  };

  public static final int[] attrsLowerF2 = new int[] {
      16842931, 16842996, 16842997, 16843137
  };

  public static final int[] attrsLowerG2 = new int[] {
      2130903679, 2130903683, 2130904351
  };

  public static final int[] attrsLowerH2 = new int[] {
      16843436, 16843437
  };

  public static final int[] attrsLowerI2 = new int[] {
      2130903124, 2130903125, 2130903126, 2130903127, 2130903131
  };

  /**
   * Six consecutive values, so position p holds 2130903838 + p.
   */
  public static final int[] attrsLowerJ2 = new int[] {
      2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843
  };

  public static final int[] attrsLowerK2 = new int[] {
      16843296, 16843916, 2130903495, 2130904104, 2130904105, 2130904106, 2130904107
  };

  public static final int[] attrsLowerS2 = new int[] {
      16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903131, 2130903132, 2130903411, 2130903503, 2130903661, 2130903663, 2130903664, 2130903665, 2130903667, 2130903668, 2130904057, 2130904079, 2130904087, 2130904163, 2130904164, 2130904328
  };

  /**
   * Four entries; 2130904076 and 2130904110 sit here at positions 2 and 3 and also occur in
   * attrsT0 at positions 4 and 6.
   */
  public static final int[] attrsN2 = new int[] {
      16842766, 2130903233, 2130904076, 2130904110
  };

  /**
   * Eleven entries. Its last value, 2130904439, is the highest in this array and still under
   * Integer.MAX_VALUE (2147483647), so it fits an int literal without an L suffix.
   */
  public static final int[] attrsS2 = new int[] {
      16843277, 2130903131, 2130903454, 2130903455, 2130903456, 2130903457, 2130903979, 2130904042, 2130904437, 2130904438, 2130904439
  };

  public static final int[] attrsLowerC3 = new int[] {
      16843191, 16843192, 16843193, 16843194, 2130903696, 2130903708, 2130903709, 2130903716, 2130903717, 2130903722
  };

  public static final int[] attrsLowerN3 = new int[] {
      16843237, 2130903211, 2130903235, 2130903237, 2130903238, 2130903239, 2130903240, 2130904057, 2130904079, 2130904087, 2130904153, 2130904163, 2130904164
  };

  public static final int[] attrsLowerO3 = new int[] {
      16843015, 2130903196, 2130903198, 2130903200, 2130903201, 2130903206, 2130903227, 2130903242, 2130903520, 2130903527, 2130904384
  };

  public static final int[] attrsLowerZ3 = new int[] {
      2130904154, 2130904155
  };

  public static final int[] attrsA3 = new int[] {
      2130903471, 2130903473, 2130903474, 2130903476, 2130903733
  };

  /**
   * Both values recur in attrsLowerO3, at positions 5 and 10, and attrsL5 holds the second one
   * alone.
   */
  public static final int[] attrsB3 = new int[] {
      2130903206, 2130904384
  };

  /**
   * The pair 2130904079 and 2130904087 recurs as adjacent entries in many arrays, for example at
   * positions 6 and 7 of attrsM4 and at positions 21 and 22 of attrsA.
   */
  public static final int[] attrsE3 = new int[] {
      2130904079, 2130904087
  };

  public static final int[] attrsH3 = new int[] {
      2130904289, 2130904290, 2130904291, 2130904292, 2130904346, 2130904347, 2130904348
  };

  /**
   * Differs from attrsM3 only at position 0 (16843958 here, 16842804 there); positions 1 and 2
   * hold the same values in both.
   */
  public static final int[] attrsI3 = new int[] {
      16843958, 16844159, 2130903811
  };

  public static final int[] attrsM3 = new int[] {
      16842804, 16844159, 2130903811
  };

  public static final int[] attrsQ3 = new int[] {
      2130903131, 2130903292, 2130903725
  };

  public static final int[] attrsR3 = new int[] {
      2130903830, 2130903832, 2130903973, 2130904172, 2130904314
  };

  /**
   * Six entries. Its first five values also occur in attrsY3 but at other positions; for example,
   * 16843156 is at 2 here and at 4 there.
   */
  public static final int[] attrsX3 = new int[] {
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232
  };

  /**
   * Twenty-three entries, positions 0 to 22: thirteen values below two billion followed by ten
   * larger ones.
   */
  public static final int[] attrsY3 = new int[] {
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903089, 2130903385, 2130903667, 2130903668, 2130903981, 2130904093, 2130904336
  };

  public static final int[] attrsZ3 = new int[] {
      16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904030, 2130904165
  };

  /**
   * Six consecutive values, so position p holds 2130903909 + p.
   */
  public static final int[] attrsLowerA4 = new int[] {
      2130903909, 2130903910, 2130903911, 2130903912, 2130903913, 2130903914
  };

  public static final int[] attrsLowerB4 = new int[] {
      2130903097, 2130903100, 2130903482, 2130903954, 2130903956, 2130904009, 2130904035, 2130904036, 2130904037, 2130904357
  };

  public static final int[] attrsLowerC4 = new int[] {
      2130903984, 2130903987
  };

  public static final int[] attrsLowerD4 = new int[] {
      2130903103, 2130903432, 2130903735, 2130903915, 2130903955, 2130904098
  };

  public static final int[] attrsLowerE4 = new int[] {
      2130903458, 2130903736
  };

  public static final int[] attrsLowerF4 = new int[] {
      2130904216, 2130904217, 2130904218
  };

  public static final int[] attrsLowerG4 = new int[] {
      16843093, 16843097, 16843173, 2130903834, 2130904079
  };

  public static final int[] attrsLowerH4 = new int[] {
      2130903078, 2130903131, 2130903503, 2130903694, 2130903695, 2130903700, 2130903701, 2130903705, 2130903706, 2130903707, 2130903719, 2130903720, 2130903721, 2130903722, 2130903730, 2130903896
  };

  public static final int[] attrsLowerI4 = new int[] {
      2130903640, 2130903703, 2130903900, 2130903993, 2130903998, 2130904000, 2130904079, 2130904087
  };

  /**
   * Thirty-six entries, positions 0 to 35. Four values below two billion fill positions 0 to 3, so
   * the first larger value, 2130903174, is at position 4.
   */
  public static final int[] attrsLowerJ4 = new int[] {
      16842931, 16842964, 16842973, 16843039, 2130903174, 2130903473, 2130903474, 2130903493, 2130903503, 2130903640, 2130903695, 2130903697, 2130903699, 2130903700, 2130903701, 2130903702, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903713, 2130903714, 2130903718, 2130903720, 2130903722, 2130903723, 2130903896, 2130904079, 2130904087, 2130904166, 2130904167, 2130904168, 2130904169, 2130904337
  };

  public static final int[] attrsLowerK4 = new int[] {
      2130903288, 2130904215
  };

  /**
   * Nineteen entries; positions 11 to 15 hold five consecutive values from 2130904134 to
   * 2130904138.
   */
  public static final int[] attrsLowerL4 = new int[] {
      2130903112, 2130903478, 2130903479, 2130903480, 2130903810, 2130903885, 2130903893, 2130903960, 2130903977, 2130903989, 2130904058, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138, 2130904338, 2130904339, 2130904340
  };

  public static final int[] attrsLowerM4 = new int[] {
      16843126, 16843465, 2130903990
  };

  public static final int[] attrsLowerN4 = new int[] {
      2130904150
  };

  public static final int[] attrsLowerO4 = new int[] {
      16842972, 16843551, 2130903777, 2130903955, 2130904393
  };

  public static final int[] attrsLowerP4 = new int[] {
      2130903866
  };

  public static final int[] attrsLowerR4 = new int[] {
      2130903906, 2130904385
  };

  public static final int[] attrsLowerS4 = new int[] {
      2130903992, 2130903999
  };

  public static final int[] attrsLowerT4 = new int[] {
      16842948, 16842987, 16842993, 2130903574, 2130903575, 2130903576, 2130903577, 2130903578, 2130903737, 2130904056, 2130904116, 2130904140
  };

  public static final int[] attrsLowerV4 = new int[] {
      2130903689
  };

  public static final int[] attrsLowerW4 = new int[] {
      2130903163
  };

  public static final int[] attrsLowerY4 = new int[] {
      16842804, 16843087, 16843088, 2130903131, 2130903459, 2130903461, 2130903503, 2130903630, 2130903648, 2130903973, 2130904163, 2130904164, 2130904312
  };

  /**
   * Twenty-nine entries, positions 0 to 28, with the seven values below two billion first.
   */
  public static final int[] attrsLowerZ4 = new int[] {
      16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903098, 2130903099, 2130903114, 2130903121, 2130903131, 2130903294, 2130903375, 2130903460, 2130903635, 2130903640, 2130903648, 2130903669, 2130903734, 2130904038, 2130904039, 2130904067, 2130904068, 2130904069, 2130904170, 2130904179, 2130904383, 2130904394
  };

  /**
   * Ten entries; 2130903411 is absent, so 2130903410 is at position 4 and 2130903412 at position
   * 5.
   */
  public static final int[] attrsA4 = new int[] {
      2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416
  };

  public static final int[] attrsL4 = new int[] {
      2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130904079, 2130904087, 2130904163, 2130904164
  };

  public static final int[] attrsM4 = new int[] {
      16843039, 16843040, 16843840, 2130903131, 2130903158, 2130903405, 2130904079, 2130904087
  };

  /**
   * Thirty entries, positions 0 to 29. The last three, 2130904349 to 2130904351, are consecutive,
   * and 2130904351 is also the last entry of attrsLowerG2.
   */
  public static final int[] attrsS4 = new int[] {
      16842766, 16842788, 16843078, 16843486, 16843487, 2130903637, 2130903638, 2130903728, 2130903729, 2130903907, 2130904286, 2130904287, 2130904288, 2130904293, 2130904294, 2130904295, 2130904299, 2130904300, 2130904301, 2130904302, 2130904303, 2130904307, 2130904308, 2130904309, 2130904342, 2130904343, 2130904344, 2130904349, 2130904350, 2130904351
  };

  /**
   * Three consecutive values, so position p holds 2130904113 + p.
   */
  public static final int[] attrsT4 = new int[] {
      2130904113, 2130904114, 2130904115
  };

  public static final int[] attrsU4 = new int[] {
      16843039, 2130903076, 2130903101, 2130903128, 2130903131, 2130903132, 2130903503, 2130903886, 2130904079, 2130904087
  };

  public static final int[] attrsF5 = new int[] {
      16842930, 16843126, 16843131, 16843362, 2130904025
  };

  public static final int[] attrsG5 = new int[] {
      16842960, 2130903383
  };

  public static final int[] attrsH5 = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
  };

  public static final int[] attrsI5 = new int[] {
      16843161
  };

  public static final int[] attrsJ5 = new int[] {
      2130903462
  };

  /**
   * Fourteen entries: three values below two billion at positions 0 to 2, then eleven larger ones.
   */
  public static final int[] attrsK5 = new int[] {
      16843044, 16843045, 16843074, 2130904099, 2130904133, 2130904182, 2130904183, 2130904185, 2130904296, 2130904297, 2130904298, 2130904341, 2130904353, 2130904354
  };

  public static final int[] attrsL5 = new int[] {
      2130904384
  };

  public static final int[] attrsM5 = new int[] {
      16842754, 16842994, 16843087
  };

  /**
   * Twenty-seven entries. 2130904186 to 2130904207 fill positions 0 to 21 in order. 2130904208 and
   * 2130904211 are then absent, which puts 2130904209 at 22 and 2130904212 at 24.
   */
  public static final int[] attrsN5 = new int[] {
      2130904186, 2130904187, 2130904188, 2130904189, 2130904190, 2130904191, 2130904192, 2130904193, 2130904194, 2130904195, 2130904196, 2130904197, 2130904198, 2130904199, 2130904200, 2130904201, 2130904202, 2130904203, 2130904204, 2130904205, 2130904206, 2130904207, 2130904209, 2130904210, 2130904212, 2130904213, 2130904214
  };

  /**
   * Sixteen entries; twelve values below two billion come first, so 2130903617 is at position 12.
   */
  public static final int[] attrsO5 = new int[] {
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903617, 2130903626, 2130904219, 2130904274
  };

  public static final int[] attrsC5 = new int[] {
      2130904269
  };

  /**
   * Seventy-four entries, positions 0 to 73. Seven values below two billion come first, followed
   * by larger values in ascending order, with 2130904079 and 2130904087 at positions 62 and 63.
   */
  public static final int[] attrsE5 = new int[] {
      16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903188, 2130903189, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903433, 2130903434, 2130903509, 2130903510, 2130903511, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903528, 2130903529, 2130903532, 2130903642, 2130903643, 2130903644, 2130903645, 2130903651, 2130903652, 2130903654, 2130903655, 2130904004, 2130904005, 2130904006, 2130904007, 2130904008, 2130904018, 2130904019, 2130904020, 2130904027, 2130904028, 2130904029, 2130904079, 2130904087, 2130904143, 2130904144, 2130904145, 2130904146, 2130904147, 2130904148, 2130904149, 2130904176, 2130904177, 2130904178
  };

  public static final int[] attrsZ6 = new int[] {
      16842804, 2130903517, 2130903518
  };

  /**
   * Thirty entries. It shares the six consecutive values 2130903386 to 2130903391 with themeAttrs,
   * at positions 5 to 10 here and 3 to 8 there.
   */
  public static final int[] attrsD7 = new int[] {
      16842927, 16843072, 2130903197, 2130903302, 2130903303, 2130903386, 2130903387, 2130903388, 2130903389, 2130903390, 2130903391, 2130903829, 2130903831, 2130903887, 2130903896, 2130903971, 2130903972, 2130904025, 2130904171, 2130904173, 2130904174, 2130904313, 2130904317, 2130904318, 2130904319, 2130904320, 2130904321, 2130904322, 2130904324, 2130904325
  };

  public static final int[] attrsE7 = new int[] {
      16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903131, 2130904096
  };

  /**
   * Twelve entries, each also found in attrsY1. attrsY1 starts with 16843551, which this array
   * lacks, so the first eleven shared values sit one position earlier here, with 16843552 at 0
   * here and at 1 there.
   */
  public static final int[] attrsF7 = new int[] {
      16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904355
  };

  public static final int[] attrsG7 = new int[] {
      16842960, 2130903120, 2130903379, 2130903380, 2130903498, 2130903736, 2130903952, 2130904009, 2130904141, 2130904356, 2130904358
  };

  /**
   * Five entries; its first value, 2130903383, is also position 1 of attrsG5.
   */
  public static final int[] attrsH7 = new int[] {
      2130903383, 2130904051, 2130904052, 2130904053, 2130904054
  };

  public static final int[] attrsI7 = new int[] {
      16842752, 16842970, 2130903994, 2130903997, 2130904284
  };

  /**
   * Three entries. 16842964 also opens attrsLowerS2, where 2130903131 and 2130903132 follow at
   * positions 6 and 7 rather than 1 and 2.
   */
  public static final int[] attrsJ7 = new int[] {
      16842964, 2130903131, 2130903132
  };

  /**
   * Its lone value, 16842948, is also position 0 of attrsLowerG1, attrsLowerH1, attrsLowerJ1,
   * attrsLowerD2 and attrsLowerT4.
   */
  public static final int[] attrsK7 = new int[] {
      16842948
  };

  /**
   * Three entries; 16842960 at position 0 also leads attrsG5, attrsG7 and editTextAttrs.
   */
  public static final int[] attrsL7 = new int[] {
      16842960, 16842994, 16842995
  };
}
