/*
 * Holds fixed tables of integer attribute ids, plus the position of single ids inside those
 * tables, for code that picks an array and then reads one slot of it by index. Every field is a
 * public static final with no initializer, and the one static block assigns them all, index
 * constants first and arrays after. So all values exist once the class is initialized, and none of
 * them is a compile-time constant that could be inlined into callers. An index constant means
 * something only with the array named after its IN_ part, because the same id sits at different
 * positions in different arrays. There are no methods, so callers read the fields directly and
 * share the array instances.
 */
package app.attrs;

/**
 * Attribute id arrays for styled attributes, together with the positions of
 * single attributes inside those arrays.
 * <p>
 * Arrays are named {@code ATTRS_<first id>_<last id>} after the hex ids they
 * start and end with. Index constants are named
 * {@code INDEX_<attribute id>_IN_<array>} and hold the position of that
 * attribute in the named array.
 */
public final class AttrIdTable {
    /**
     * Index constants are declared in an interleaved order that does not group them by array, so
     * find one by its IN_ suffix, not by where it sits in this list. Each is a blank final
     * assigned in the static block, so other classes read its value at run time after this class
     * initializes. This one is 0, and element 0 of ATTRS_0101011F_7F030409 is 16843039, which is
     * 0x0101011F, the id that starts the name.
     */
    public static final int INDEX_0101011F_IN_0101011F_7F030409;
    /**
     * Paired with the 42-entry ATTRS_01010034_7F0304C9, this is 32, and element 32 there is
     * 2130969037. That is the first entry after the run 2130968795 to 2130968836, which fills
     * positions 7 to 31.
     */
    public static final int INDEX_7F0301CD_IN_01010034_7F0304C9;
    public static final int INDEX_01010200_IN_01010109_7F030224;
    /**
     * Set to 9, the last slot of the ten-entry ATTRS_0101020D_7F030547, whose element 9 is
     * 2130969927. No constant names position 0 (16843274 is not it; the value there is 16843277)
     * or position 5 (2130969477) of that array.
     */
    public static final int INDEX_7F030547_IN_0101020D_7F030547;
    public static final int INDEX_01010162_IN_01010095_7F0304BE;
    /**
     * Holds 43 for the 65-entry ATTRS_0101000E_7F03044E, where element 43 is 2130969173. The
     * constants for that array cover 0 to 64 except 55 and 56, the slots that hold 2130969606 and
     * 2130969609.
     */
    public static final int INDEX_7F030255_IN_0101000E_7F03044E;
    /**
     * 1 in ATTRS_0101011F_7F030409, and element 1 there is 16843040, which is 0x01010120.
     * Positions 0, 1 and 2 of that array hold the only three ids below 2130968576.
     */
    public static final int INDEX_01010120_IN_0101011F_7F030409;
    public static final int INDEX_7F03024F_IN_01010034_7F0304C9;
    public static final int INDEX_7F030224_IN_01010109_7F030224;
    public static final int INDEX_01010163_IN_01010095_7F0304BE;
    public static final int INDEX_7F0303A3_IN_0101000E_7F03044E;
    public static final int INDEX_01010440_IN_0101011F_7F030409;
    public static final int INDEX_7F03025C_IN_01010034_7F0304C9;
    /**
     * The ten-entry ATTRS_010101B7_7F0302A2 has a constant for every position from 0 to 9. This
     * first one is 0, matching element 16843191, which is 0x010101B7.
     */
    public static final int INDEX_010101B7_IN_010101B7_7F0302A2;
    public static final int INDEX_01010164_IN_01010095_7F0304BE;
    public static final int INDEX_7F0303A4_IN_0101000E_7F03044E;
    /**
     * The same value, 2130968657, is at 3 here, at 6 in ATTRS_010100D4_7F030439 and at 4 in
     * ATTRS_0101011F_7F030337. Each array therefore needs its own constant for it, and the three
     * values cannot be swapped.
     */
    public static final int INDEX_7F030051_IN_0101011F_7F030409;
    public static final int INDEX_7F030261_IN_01010034_7F0304C9;
    public static final int INDEX_010101B8_IN_010101B7_7F0302A2;
    /**
     * ATTRS_7F03032D has a single element, so its index is 0, the only legal subscript. Any other
     * value would throw ArrayIndexOutOfBoundsException when used.
     */
    public static final int INDEX_7F03032D_IN_7F03032D;
    public static final int INDEX_010103AC_IN_01010095_7F0304BE;
    public static final int INDEX_7F0303A5_IN_0101000E_7F03044E;
    public static final int INDEX_7F030061_IN_0101011F_7F030409;
    public static final int INDEX_7F0303E2_IN_01010034_7F0304C9;
    public static final int INDEX_010101B9_IN_010101B7_7F0302A2;
    public static final int INDEX_7F030218_IN_01010095_7F0304BE;
    public static final int INDEX_7F0303A6_IN_0101000E_7F03044E;
    public static final int INDEX_7F030062_IN_0101011F_7F030409;
    public static final int INDEX_7F030406_IN_01010034_7F0304C9;
    public static final int INDEX_010101BA_IN_010101B7_7F0302A2;
    /**
     * 14 in the 16-entry ATTRS_01010095_7F0304BE, where element 14 is 2130969728. Positions 11, 13
     * and 15 of that array (16844165, 2130969121, 2130969790) have no constant.
     */
    public static final int INDEX_7F030480_IN_01010095_7F0304BE;
    public static final int INDEX_7F0303A7_IN_0101000E_7F03044E;
    public static final int INDEX_7F030063_IN_0101011F_7F030409;
    public static final int INDEX_7F030412_IN_01010034_7F0304C9;
    public static final int INDEX_7F030289_IN_010101B7_7F0302A2;
    public static final int INDEX_7F0303B3_IN_0101000E_7F03044E;
    public static final int INDEX_7F030064_IN_0101011F_7F030409;
    public static final int INDEX_7F0304B0_IN_01010034_7F0304C9;
    public static final int INDEX_7F030295_IN_010101B7_7F0302A2;
    public static final int INDEX_7F0304B9_IN_7F0304B9;
    public static final int INDEX_7F0303B4_IN_0101000E_7F03044E;
    public static final int INDEX_7F030065_IN_0101011F_7F030409;
    /**
     * Set to 41, the last position of the 42-entry ATTRS_01010034_7F0304C9, which holds
     * 2130969801. Position 2 (16842904) and position 38 (2130969609) of that array have no index
     * constant.
     */
    public static final int INDEX_7F0304C9_IN_01010034_7F0304C9;
    public static final int INDEX_7F030296_IN_010101B7_7F0302A2;
    public static final int INDEX_7F0303B5_IN_0101000E_7F03044E;
    public static final int INDEX_7F030067_IN_0101011F_7F030409;
    public static final int INDEX_7F03029D_IN_010101B7_7F0302A2;
    public static final int INDEX_7F030066_IN_7F030066;
    /**
     * Position 0 of the 65-entry ATTRS_0101000E_7F03044E. Its first element is 16842766, which is
     * 0x0101000E.
     */
    public static final int INDEX_0101000E_IN_0101000E_7F03044E;
    public static final int INDEX_7F0303C6_IN_0101000E_7F03044E;
    public static final int INDEX_7F030068_IN_0101011F_7F030409;
    /**
     * ATTRS_7F0300DA_7F03041B has seven entries, and positions 0 to 6 each have a constant with
     * the same IN_ suffix.
     */
    public static final int INDEX_7F0300DA_IN_7F0300DA_7F03041B;
    public static final int INDEX_7F03029E_IN_010101B7_7F0302A2;
    public static final int INDEX_0101009A_IN_0101000E_7F03044E;
    public static final int INDEX_7F0303C7_IN_0101000E_7F03044E;
    public static final int INDEX_7F030069_IN_0101011F_7F030409;
    public static final int INDEX_7F0300ED_IN_7F0300DA_7F03041B;
    public static final int INDEX_7F0302A2_IN_010101B7_7F0302A2;
    /**
     * This is 2 for ATTRS_0101000E_7F03044E. The same id, 16843039, is at 0 in
     * ATTRS_0101011F_7F030409 and in ATTRS_0101011F_7F030337, and at 4 in ATTRS_01010034_7F0304C9.
     * Using this value with any of those other arrays would read a different attribute.
     */
    public static final int INDEX_0101011F_IN_0101000E_7F03044E;
    public static final int INDEX_7F0303C8_IN_0101000E_7F03044E;
    public static final int INDEX_7F03023E_IN_0101011F_7F030409;
    public static final int INDEX_7F0300EE_IN_7F0300DA_7F03041B;
    public static final int INDEX_7F03015A_IN_7F03015A_7F030164;
    public static final int INDEX_0101013F_IN_0101000E_7F03044E;
    /**
     * 57 in ATTRS_0101000E_7F03044E, where element 57 is 2130969641. The preceding constant in
     * that series stops at 54, so the gap covers 55 and 56.
     */
    public static final int INDEX_7F030429_IN_0101000E_7F03044E;
    public static final int INDEX_7F030399_IN_0101011F_7F030409;
    public static final int INDEX_7F0300EF_IN_7F0300DA_7F03041B;
    public static final int INDEX_7F03015B_IN_7F03015A_7F030164;
    public static final int INDEX_01010150_IN_0101000E_7F03044E;
    public static final int INDEX_7F03042A_IN_0101000E_7F03044E;
    public static final int INDEX_7F03039B_IN_0101011F_7F030409;
    /**
     * 4 in ATTRS_7F0300DA_7F03041B, whose element 4 is 2130969604.
     * INDEX_7F030404_IN_7F0300D9_7F03041B is 1 for the same value, because the three-entry array
     * lacks the DA array's positions 1 to 3.
     */
    public static final int INDEX_7F030404_IN_7F0300DA_7F03041B;
    public static final int INDEX_7F03008C_IN_7F03008C_7F030521;
    public static final int INDEX_7F03015C_IN_7F03015A_7F030164;
    public static final int INDEX_7F030071_IN_0101000E_7F03044E;
    public static final int INDEX_7F03042B_IN_0101000E_7F03044E;
    public static final int INDEX_7F03039C_IN_0101011F_7F030409;
    /**
     * 5 here, pointing at 2130969625. That value does not occur in ATTRS_7F0300D9_7F03041B, which
     * is why no matching constant exists for that array.
     */
    public static final int INDEX_7F030419_IN_7F0300DA_7F03041B;
    public static final int INDEX_7F030521_IN_7F03008C_7F030521;
    public static final int INDEX_7F03015D_IN_7F03015A_7F030164;
    public static final int INDEX_7F030072_IN_0101000E_7F03044E;
    public static final int INDEX_7F03042C_IN_0101000E_7F03044E;
    public static final int INDEX_7F03039F_IN_0101011F_7F030409;
    public static final int INDEX_7F03041B_IN_7F0300DA_7F03041B;
    public static final int INDEX_7F03015E_IN_7F03015A_7F030164;
    public static final int INDEX_7F030073_IN_0101000E_7F03044E;
    public static final int INDEX_7F03042D_IN_0101000E_7F03044E;
    /**
     * 17 in the 19-entry ATTRS_0101011F_7F030409, whose element 17 is 2130969606. The same value
     * is at 37 in ATTRS_01010034_7F0304C9 and at 0 in ATTRS_7F030406_7F030409. The last slot of
     * the 19-entry array, 18, which holds 2130969609, has no constant.
     */
    public static final int INDEX_7F030406_IN_0101011F_7F030409;
    public static final int INDEX_7F030160_IN_7F03015A_7F030164;
    public static final int INDEX_7F030074_IN_0101000E_7F03044E;
    public static final int INDEX_7F03044C_IN_0101000E_7F03044E;
    /**
     * The _COPY constants index ATTRS_7F03008C_7F030521_COPY, which holds the same two values as
     * ATTRS_7F03008C_7F030521, so positions 0 and 1 agree with the constants without _COPY. The
     * two arrays are separate objects, so a write into one is not seen through the other.
     */
    public static final int INDEX_7F03008C_IN_7F03008C_7F030521_COPY;
    public static final int INDEX_7F030161_IN_7F03015A_7F030164;
    public static final int INDEX_7F030075_IN_0101000E_7F03044E;
    public static final int INDEX_7F03044D_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300FA_IN_7F0300FA_7F0300FD;
    /**
     * ATTRS_01010220 has one element, 16843296, which is 0x01010220, so this index is 0.
     */
    public static final int INDEX_01010220_IN_01010220;
    public static final int INDEX_7F030521_IN_7F03008C_7F030521_COPY;
    public static final int INDEX_7F030162_IN_7F03015A_7F030164;
    public static final int INDEX_7F030076_IN_0101000E_7F03044E;
    public static final int INDEX_7F03044E_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300FD_IN_7F0300FA_7F0300FD;
    public static final int INDEX_7F030163_IN_7F03015A_7F030164;
    public static final int INDEX_7F030077_IN_0101000E_7F03044E;
    public static final int INDEX_01010034_IN_01010034_7F0304C9;
    /**
     * The constants for the 21-entry ATTRS_010100D4_7F030439 run from 0 to 16, then 19 and 20.
     * Positions 17 and 18, which hold 2130969606 and 2130969609, have none.
     */
    public static final int INDEX_010100D4_IN_010100D4_7F030439;
    public static final int INDEX_7F030406_IN_7F030406_7F030409;
    public static final int INDEX_7F030164_IN_7F03015A_7F030164;
    public static final int INDEX_7F030078_IN_0101000E_7F03044E;
    /**
     * 16842804 opens ATTRS_01010034_7F0301CC, ATTRS_01010034_7F0304C9 and ATTRS_01010034_7F0302FC,
     * so each of the three has its own constant, and each equals 0.
     */
    public static final int INDEX_01010034_IN_01010034_7F0301CC;
    public static final int INDEX_01010095_IN_01010034_7F0304C9;
    public static final int INDEX_7F0300FB_IN_7F0300FB_7F030405;
    public static final int INDEX_010101B7_IN_010100D4_7F030439;
    public static final int INDEX_7F030409_IN_7F030406_7F030409;
    public static final int INDEX_7F030079_IN_0101000E_7F03044E;
    public static final int INDEX_7F0301CB_IN_01010034_7F0301CC;
    public static final int INDEX_010100AB_IN_01010034_7F0304C9;
    public static final int INDEX_7F03032D_IN_7F0300FB_7F030405;
    public static final int INDEX_010101B8_IN_010100D4_7F030439;
    public static final int INDEX_7F03007A_IN_0101000E_7F03044E;
    public static final int INDEX_7F0301CC_IN_01010034_7F0301CC;
    public static final int INDEX_0101011F_IN_01010034_7F0304C9;
    public static final int INDEX_7F030405_IN_7F0300FB_7F030405;
    public static final int INDEX_010101B9_IN_010100D4_7F030439;
    /**
     * ATTRS_010104B6_7F0302FC and ATTRS_01010034_7F0302FC differ only in element 0 (16843958
     * against 16842804). The constants for their shared values match: 0101057F is 1 in both and
     * 7F0302FC is 2 in both.
     */
    public static final int INDEX_010104B6_IN_010104B6_7F0302FC;
    public static final int INDEX_7F03007B_IN_0101000E_7F03044E;
    public static final int INDEX_0101014F_IN_01010034_7F0304C9;
    public static final int INDEX_010101BA_IN_010100D4_7F030439;
    public static final int INDEX_0101057F_IN_010104B6_7F0302FC;
    public static final int INDEX_7F030165_IN_0101000E_7F03044E;
    public static final int INDEX_010101E5_IN_01010034_7F0304C9;
    /**
     * 5 here and 6 in ATTRS_01010034_7F0304C9. Both slots hold 16843237, which is 0x010101E5.
     */
    public static final int INDEX_010101E5_IN_010100D4_7F030439;
    public static final int INDEX_7F0302FC_IN_010104B6_7F0302FC;
    /**
     * The eight-entry ATTRS_0101011F_7F030337 has constants for all of positions 0 to 7, starting
     * here with 16843039 at 0.
     */
    public static final int INDEX_0101011F_IN_0101011F_7F030337;
    public static final int INDEX_7F030166_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300DB_IN_01010034_7F0304C9;
    public static final int INDEX_7F030051_IN_010100D4_7F030439;
    public static final int INDEX_7F030022_IN_0101011F_7F030337;
    public static final int INDEX_7F030167_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300DC_IN_01010034_7F0304C9;
    public static final int INDEX_7F030052_IN_010100D4_7F030439;
    public static final int INDEX_01010034_IN_01010034_7F0302FC;
    public static final int INDEX_7F030039_IN_0101011F_7F030337;
    public static final int INDEX_7F030168_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300DF_IN_01010034_7F0304C9;
    /**
     * 8 in ATTRS_010100D4_7F030439, which holds 2130968927. ATTRS_7F03015A_7F030164 runs
     * 2130968922 to 2130968932 but skips exactly this value between its positions 4 and 5.
     */
    public static final int INDEX_7F03015F_IN_010100D4_7F030439;
    public static final int INDEX_0101057F_IN_01010034_7F0302FC;
    public static final int INDEX_7F03004E_IN_0101011F_7F030337;
    public static final int INDEX_7F030169_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E0_IN_01010034_7F0304C9;
    public static final int INDEX_7F0301BD_IN_010100D4_7F030439;
    public static final int INDEX_7F0302FC_IN_01010034_7F0302FC;
    public static final int INDEX_7F030051_IN_0101011F_7F030337;
    public static final int INDEX_7F03016A_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E2_IN_01010034_7F0304C9;
    public static final int INDEX_7F03025B_IN_010100D4_7F030439;
    public static final int INDEX_7F030052_IN_0101011F_7F030337;
    public static final int INDEX_7F0301C5_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E3_IN_01010034_7F0304C9;
    public static final int INDEX_7F03025D_IN_010100D4_7F030439;
    /**
     * 6 here and 9 in ATTRS_010100D4_7F030439. Both slots hold 2130969021, the only element of
     * ATTRS_7F0301BD.
     */
    public static final int INDEX_7F0301BD_IN_0101011F_7F030337;
    public static final int INDEX_7F0301C6_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E4_IN_01010034_7F0304C9;
    public static final int INDEX_7F03025E_IN_010100D4_7F030439;
    /**
     * ATTRS_7F03037E_7F0304EF holds three values, 2130969470, 2130969672 and 2130969839, indexed
     * 0, 1 and 2 by this group.
     */
    public static final int INDEX_7F03037E_IN_7F03037E_7F0304EF;
    public static final int INDEX_7F030337_IN_0101011F_7F030337;
    public static final int INDEX_7F0301C7_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E6_IN_01010034_7F0304C9;
    public static final int INDEX_7F03025F_IN_010100D4_7F030439;
    public static final int INDEX_7F030448_IN_7F03037E_7F0304EF;
    public static final int INDEX_7F0301C8_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E7_IN_01010034_7F0304C9;
    public static final int INDEX_7F030262_IN_010100D4_7F030439;
    public static final int INDEX_7F0304EF_IN_7F03037E_7F0304EF;
    public static final int INDEX_7F0301C9_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E8_IN_01010034_7F0304C9;
    public static final int INDEX_7F030263_IN_010100D4_7F030439;
    public static final int INDEX_7F0301CA_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300E9_IN_01010034_7F0304C9;
    /**
     * 16 here and 36 in ATTRS_01010034_7F0304C9, and both slots hold 2130969570. Changing either
     * array's order requires updating only the constant with the matching IN_ suffix.
     */
    public static final int INDEX_7F0303E2_IN_010100D4_7F030439;
    public static final int INDEX_7F0301D0_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300EA_IN_01010034_7F0304C9;
    public static final int INDEX_7F030438_IN_010100D4_7F030439;
    public static final int INDEX_7F0301D1_IN_0101000E_7F03044E;
    /**
     * The three-entry ATTRS_7F0302F6_7F0302F8 holds the consecutive values 2130969334 to
     * 2130969336 at positions 0 to 2.
     */
    public static final int INDEX_7F0302F6_IN_7F0302F6_7F0302F8;
    public static final int INDEX_7F0300EB_IN_01010034_7F0304C9;
    public static final int INDEX_7F030439_IN_010100D4_7F030439;
    public static final int INDEX_7F0301D2_IN_0101000E_7F03044E;
    public static final int INDEX_7F0302F7_IN_7F0302F6_7F0302F8;
    public static final int INDEX_7F0300EC_IN_01010034_7F0304C9;
    /**
     * ATTRS_7F03005F_7F030060 and the one-element ATTRS_7F03005F both begin with 2130968671, so
     * this constant and INDEX_7F03005F_IN_7F03005F are both 0.
     */
    public static final int INDEX_7F03005F_IN_7F03005F_7F030060;
    public static final int INDEX_7F0301D3_IN_0101000E_7F03044E;
    public static final int INDEX_7F0302F8_IN_7F0302F6_7F0302F8;
    public static final int INDEX_7F0300F1_IN_01010034_7F0304C9;
    public static final int INDEX_7F030060_IN_7F03005F_7F030060;
    /**
     * ATTRS_7F0300D9_7F03041B holds 2130968793, 2130969604 and 2130969627. Its last value sits at
     * 2 here but at 6 in ATTRS_7F0300DA_7F03041B.
     */
    public static final int INDEX_7F0300D9_IN_7F0300D9_7F03041B;
    /**
     * 0 for the one-element ATTRS_7F030521. The same value, 2130969889, is at 1 in the
     * ATTRS_7F03008C_7F030521 pair.
     */
    public static final int INDEX_7F030521_IN_7F030521;
    public static final int INDEX_7F0301D4_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300F2_IN_01010034_7F0304C9;
    public static final int INDEX_7F030404_IN_7F0300D9_7F03041B;
    public static final int INDEX_7F0301D5_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300F3_IN_01010034_7F0304C9;
    public static final int INDEX_7F03041B_IN_7F0300D9_7F03041B;
    public static final int INDEX_7F0301D6_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300F5_IN_01010034_7F0304C9;
    public static final int INDEX_7F03005F_IN_7F03005F;
    public static final int INDEX_7F0301D9_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300FE_IN_01010034_7F0304C9;
    /**
     * 1 in ATTRS_0101020D_7F030547, where positions 1 to 4 hold the consecutive values 2130968952
     * to 2130968955.
     */
    public static final int INDEX_7F030178_IN_0101020D_7F030547;
    /**
     * ATTRS_01010095_7F0304BE starts with 16842901, which is 0x01010095. The same value is at 1 in
     * ATTRS_01010034_7F0304C9, hence INDEX_01010095_IN_01010034_7F0304C9 is 1.
     */
    public static final int INDEX_01010095_IN_01010095_7F0304BE;
    public static final int INDEX_7F03024A_IN_0101000E_7F03044E;
    public static final int INDEX_7F0300FF_IN_01010034_7F0304C9;
    public static final int INDEX_7F03029C_IN_7F03029C_7F0302FD;
    public static final int INDEX_7F030179_IN_0101020D_7F030547;
    public static final int INDEX_01010096_IN_01010095_7F0304BE;
    public static final int INDEX_7F03024B_IN_0101000E_7F03044E;
    public static final int INDEX_7F030100_IN_01010034_7F0304C9;
    public static final int INDEX_7F0302FD_IN_7F03029C_7F0302FD;
    public static final int INDEX_7F03017A_IN_0101020D_7F030547;
    public static final int INDEX_01010097_IN_01010095_7F0304BE;
    public static final int INDEX_7F03024C_IN_0101000E_7F03044E;
    public static final int INDEX_7F030101_IN_01010034_7F0304C9;
    public static final int INDEX_7F03017B_IN_0101020D_7F030547;
    public static final int INDEX_01010098_IN_01010095_7F0304BE;
    public static final int INDEX_7F03024D_IN_0101000E_7F03044E;
    public static final int INDEX_7F030102_IN_01010034_7F0304C9;
    public static final int INDEX_7F0303D6_IN_0101020D_7F030547;
    /**
     * 4 here, pointing at 16842906, which is 0x0101009A. Position 4 is 16842906 rather than
     * 16842905 because that array jumps from 16842904 at 3 to 16842906. The same id is at 1 in
     * ATTRS_0101000E_7F03044E.
     */
    public static final int INDEX_0101009A_IN_01010095_7F0304BE;
    public static final int INDEX_7F030252_IN_0101000E_7F03044E;
    public static final int INDEX_7F030103_IN_01010034_7F0304C9;
    public static final int INDEX_7F030545_IN_0101020D_7F030547;
    public static final int INDEX_0101009B_IN_01010095_7F0304BE;
    public static final int INDEX_7F030253_IN_0101000E_7F03044E;
    public static final int INDEX_7F030104_IN_01010034_7F0304C9;
    /**
     * ATTRS_01010109_7F030224 holds 16843017 (0x01010109), 16843264 (0x01010200) and 2130969124,
     * and all three positions have constants.
     */
    public static final int INDEX_01010109_IN_01010109_7F030224;
    public static final int INDEX_7F030546_IN_0101020D_7F030547;
    public static final int INDEX_01010161_IN_01010095_7F0304BE;
    public static final int INDEX_7F030254_IN_0101000E_7F03044E;
    /**
     * Arrays follow the index constants and are likewise assigned in the static block. final fixes
     * each reference but not the elements, so every reader shares one instance, and writing into
     * an element changes it for all of them. The suffixes _SHORT and _COPY separate arrays whose
     * first and last values would otherwise give them the same name.
     */
    public static final int[] ATTRS_7F030047_7F0304FB;
    /**
     * One-element arrays such as this one hold only the id in their name, here 16842931, which is
     * 0x010100B3. They exist for lookups that ask about one attribute.
     */
    public static final int[] ATTRS_010100B3;
    public static final int[] ATTRS_0101013F;
    /**
     * Zero-length array: a loop over it runs no times and any subscript throws. No index constant
     * refers to it.
     */
    public static final int[] ATTRS_EMPTY;
    /**
     * Shares its first value (2130968647) and last value (2130969851) with the 29-entry
     * ATTRS_7F030047_7F0304FB, which is why the _SHORT suffix is needed. Four of its six values
     * are in that array and 2130968837 is not.
     */
    public static final int[] ATTRS_7F030047_7F0304FB_SHORT;
    public static final int[] ATTRS_7F0301D7_7F03027D;
    public static final int[] ATTRS_010100F2_7F030418;
    public static final int[] ATTRS_0101011C_0101030D;
    public static final int[] ATTRS_010100D0_01010199;
    public static final int[] ATTRS_01010199_0101044B;
    public static final int[] ATTRS_010100D4_7F030435;
    public static final int[] ATTRS_7F03042F_7F030433;
    public static final int[] ATTRS_7F0302F6_7F0302F8;
    public static final int[] ATTRS_01010119_7F0304ED;
    public static final int[] ATTRS_01010142_7F0304E7;
    /**
     * 16842804 and 16843667 open and close this seven-value array, matching 0x01010034 and
     * 0x01010393 in its name.
     */
    public static final int[] ATTRS_01010034_01010393;
    public static final int[] ATTRS_01010034_7F0304BE;
    public static final int[] ATTRS_01010057_7F030544;
    public static final int[] ATTRS_7F030048_7F030528;
    public static final int[] ATTRS_01010139_7F030510;
    public static final int[] ATTRS_7F030051_7F03039C;
    public static final int[] ATTRS_01010140_7F03028B;
    public static final int[] ATTRS_0101011F_7F030409;
    public static final int[] ATTRS_7F030033;
    public static final int[] ATTRS_0101013F_7F030155;
    public static final int[] ATTRS_01010034_7F0304C9;
    public static final int[] ATTRS_7F0300DA_7F03041B;
    public static final int[] ATTRS_7F030273_7F030276;
    public static final int[] ATTRS_7F0300FA_7F0300FD;
    public static final int[] ATTRS_7F0300FB_7F030405;
    public static final int[] ATTRS_7F030109_7F0304FE;
    public static final int[] ATTRS_7F0302B4_7F0302B5;
    public static final int[] ATTRS_010101A5_7F0302A8;
    public static final int[] ATTRS_01010107_7F03008D;
    public static final int[] ATTRS_010100C4_7F03052C;
    public static final int[] ATTRS_010100C4_7F0302F2;
    public static final int[] ATTRS_7F030147_7F0303B6;
    public static final int[] ATTRS_010100C4_7F030517;
    public static final int[] ATTRS_7F0302A7_7F030434;
    public static final int[] ATTRS_010100B3_7F0302F1;
    public static final int[] ATTRS_7F03003F_7F030176;
    public static final int[] ATTRS_7F03003D_7F0304D2;
    public static final int[] ATTRS_7F0301BD;
    public static final int[] ATTRS_7F030108_7F030417;
    /**
     * Two-value array whose first value, 2130968671, is also the sole element of ATTRS_7F03005F.
     */
    public static final int[] ATTRS_7F03005F_7F030060;
    public static final int[] ATTRS_0101000E_7F03051F;
    public static final int[] ATTRS_7F03005F;
    public static final int[] ATTRS_7F03029C_7F0302FD;
    public static final int[] ATTRS_7F030219_7F03021F;
    public static final int[] ATTRS_01010532_7F03051D;
    public static final int[] ATTRS_01010109_7F030224;
    public static final int[] ATTRS_0101019D_01010513;
    public static final int[] ATTRS_010101A5_01010514;
    public static final int[] ATTRS_7F030036_7F030532;
    public static final int[] ATTRS_7F030399_7F03039F;
    /**
     * These three arrays share the ids 16843551, 16843554 to 16843560, 16843770 and 16843840. The
     * 7F030517 array also has 16843552 and 16843553, and they differ in the tail ids listed after
     * them.
     */
    public static final int[] ATTRS_0101031F_7F030517;
    public static final int[] ATTRS_0101031F_7F030539;
    public static final int[] ATTRS_7F03016D_7F030515;
    public static final int[] ATTRS_0101031F_7F030538;
    public static final int[] ATTRS_7F030226_7F03051C;
    public static final int[] ATTRS_010100C4_7F03034B;
    public static final int[] ATTRS_010100AF_7F030411;
    public static final int[] ATTRS_010100B3_01010181;
    public static final int[] ATTRS_7F03026F_7F030274;
    /**
     * Two consecutive ids, 16843436 (0x010102AC) and 16843437 (0x010102AD).
     */
    public static final int[] ATTRS_010102AC_010102AD;
    public static final int[] ATTRS_7F03004A_7F03004D;
    public static final int[] ATTRS_7F030311_7F030316;
    public static final int[] ATTRS_01010220;
    public static final int[] ATTRS_010100D4_7F030439;
    public static final int[] ATTRS_7F0300D9_7F03041B;
    public static final int[] ATTRS_0101020D_7F030547;
    public static final int[] ATTRS_010101B7_7F0302A2;
    public static final int[] ATTRS_010101E5_7F030439;
    /**
     * Holds the same values as ATTRS_7F03008C_7F030521_COPY, but as a separate array object.
     */
    public static final int[] ATTRS_7F03008C_7F030521;
    public static final int[] ATTRS_7F030191_7F030196;
    public static final int[] ATTRS_7F03008C_7F030521_COPY;
    /**
     * Its two values, 2130969606 and 2130969609, also end ATTRS_0101011F_7F030409 at positions 17
     * and 18.
     */
    public static final int[] ATTRS_7F030406_7F030409;
    public static final int[] ATTRS_010104B6_7F0302FC;
    public static final int[] ATTRS_01010034_7F0302FC;
    public static final int[] ATTRS_7F0300FC_7F0302A6;
    public static final int[] ATTRS_7F03037E_7F0304EF;
    public static final int[] ATTRS_0101000E_010101E0;
    public static final int[] ATTRS_01010002_7F030505;
    public static final int[] ATTRS_010100AE_7F03043A;
    public static final int[] ATTRS_7F03034C_7F030351;
    public static final int[] ATTRS_7F030038_7F030515;
    public static final int[] ATTRS_7F03038A_7F03038D;
    public static final int[] ATTRS_7F03003B_7F030413;
    public static final int[] ATTRS_7F03017C_7F0302AF;
    public static final int[] ATTRS_7F03047D_7F03047F;
    public static final int[] ATTRS_01010155_7F030406;
    public static final int[] ATTRS_7F030051_7F030341;
    public static final int[] ATTRS_7F030248_7F030341;
    public static final int[] ATTRS_010100B3_7F030506;
    public static final int[] ATTRS_7F0300F9_7F03047C;
    public static final int[] ATTRS_7F0301A1_7F030509;
    public static final int[] ATTRS_01010176_7F030395;
    public static final int[] ATTRS_7F03042E;
    public static final int[] ATTRS_010100DC_7F03052C;
    public static final int[] ATTRS_7F03032D;
    public static final int[] ATTRS_7F030349_7F030525;
    public static final int[] ATTRS_7F030398_7F03039E;
    public static final int[] ATTRS_010100C4_7F030427;
    public static final int[] ATTRS_7F030282;
    public static final int[] ATTRS_7F030066;
    public static final int[] ATTRS_010100DA_7F03052D;
    public static final int[] ATTRS_7F03015A_7F030164;
    public static final int[] ATTRS_7F03014F_7F030439;
    public static final int[] ATTRS_0101000E_7F03050F;
    public static final int[] ATTRS_7F03041E_7F030420;
    public static final int[] ATTRS_0101011F_7F030337;
    public static final int[] ATTRS_010100B2_7F0303B9;
    public static final int[] ATTRS_010100D0_7F030146;
    /**
     * Same six values as ATTRS_0101011C_0101030D, held in a distinct array. Here 16843036 is
     * 0x0101011C and 16843533 is 0x0101030D, as the name says.
     */
    public static final int[] ATTRS_0101011C_0101030D_COPY;
    public static final int[] ATTRS_01010199;
    public static final int[] ATTRS_7F03017E;
    public static final int[] ATTRS_01010124_7F030512;
    public static final int[] ATTRS_7F030521;
    public static final int[] ATTRS_01010002_0101014F;
    public static final int[] ATTRS_7F03045C_7F030477;
    public static final int[] ATTRS_01010095_7F0304BE;
    public static final int[] ATTRS_7F0304B9;
    public static final int[] ATTRS_0101000E_7F03044E;
    public static final int[] ATTRS_01010034_7F0301CC;
    public static final int[] ATTRS_010100AF_7F0304FA;
    public static final int[] ATTRS_01010034_7F030051;
    /**
     * Its 11 values are exactly elements 1 to 11 of ATTRS_0101031F_7F030517, running from 16843552
     * (0x01010320) to 16843840 (0x01010440).
     */
    public static final int[] ATTRS_01010320_01010440;
    public static final int[] ATTRS_010100D0_7F030516;
    public static final int[] ATTRS_7F030146_7F0303DE;
    public static final int[] ATTRS_01010000_7F0304D0;
    public static final int[] ATTRS_010100D4_7F030052;
    public static final int[] ATTRS_010100C4;
    public static final int[] ATTRS_010100D0_010100F3;

    static {
        // Java requires each blank static final to be assigned exactly once in a static
        // initializer. Adding a field therefore means adding its assignment here, and dropping one
        // is a compile error. Assignments follow the declaration order above. No statement reads
        // another field, so reordering them changes nothing.
        INDEX_0101011F_IN_0101011F_7F030409 = 0;
        // Inserting or removing an element in any array shifts the position of every later
        // element. Each constant with that array's IN_ suffix at or after the change must then
        // move by the same amount, or it will read a neighbouring attribute.
        INDEX_7F0301CD_IN_01010034_7F0304C9 = 32;
        INDEX_01010200_IN_01010109_7F030224 = 1;
        INDEX_7F030547_IN_0101020D_7F030547 = 9;
        INDEX_01010162_IN_01010095_7F0304BE = 7;
        // 43 must stay below 65, the length of ATTRS_0101000E_7F03044E. Otherwise reading with it
        // throws ArrayIndexOutOfBoundsException.
        INDEX_7F030255_IN_0101000E_7F03044E = 43;
        INDEX_01010120_IN_0101011F_7F030409 = 1;
        INDEX_7F03024F_IN_01010034_7F0304C9 = 33;
        INDEX_7F030224_IN_01010109_7F030224 = 2;
        INDEX_01010163_IN_01010095_7F0304BE = 8;
        INDEX_7F0303A3_IN_0101000E_7F03044E = 44;
        INDEX_01010440_IN_0101011F_7F030409 = 2;
        INDEX_7F03025C_IN_01010034_7F0304C9 = 34;
        INDEX_010101B7_IN_010101B7_7F0302A2 = 0;
        INDEX_01010164_IN_01010095_7F0304BE = 9;
        INDEX_7F0303A4_IN_0101000E_7F03044E = 45;
        INDEX_7F030051_IN_0101011F_7F030409 = 3;
        INDEX_7F030261_IN_01010034_7F0304C9 = 35;
        INDEX_010101B8_IN_010101B7_7F0302A2 = 1;
        INDEX_7F03032D_IN_7F03032D = 0;
        INDEX_010103AC_IN_01010095_7F0304BE = 10;
        INDEX_7F0303A5_IN_0101000E_7F03044E = 46;
        INDEX_7F030061_IN_0101011F_7F030409 = 4;
        INDEX_7F0303E2_IN_01010034_7F0304C9 = 36;
        INDEX_010101B9_IN_010101B7_7F0302A2 = 2;
        INDEX_7F030218_IN_01010095_7F0304BE = 12;
        INDEX_7F0303A6_IN_0101000E_7F03044E = 47;
        INDEX_7F030062_IN_0101011F_7F030409 = 5;
        INDEX_7F030406_IN_01010034_7F0304C9 = 37;
        INDEX_010101BA_IN_010101B7_7F0302A2 = 3;
        INDEX_7F030480_IN_01010095_7F0304BE = 14;
        INDEX_7F0303A7_IN_0101000E_7F03044E = 48;
        INDEX_7F030063_IN_0101011F_7F030409 = 6;
        INDEX_7F030412_IN_01010034_7F0304C9 = 39;
        INDEX_7F030289_IN_010101B7_7F0302A2 = 4;
        INDEX_7F0303B3_IN_0101000E_7F03044E = 49;
        INDEX_7F030064_IN_0101011F_7F030409 = 7;
        INDEX_7F0304B0_IN_01010034_7F0304C9 = 40;
        INDEX_7F030295_IN_010101B7_7F0302A2 = 5;
        INDEX_7F0304B9_IN_7F0304B9 = 0;
        INDEX_7F0303B4_IN_0101000E_7F03044E = 50;
        INDEX_7F030065_IN_0101011F_7F030409 = 8;
        INDEX_7F0304C9_IN_01010034_7F0304C9 = 41;
        INDEX_7F030296_IN_010101B7_7F0302A2 = 6;
        INDEX_7F0303B5_IN_0101000E_7F03044E = 51;
        INDEX_7F030067_IN_0101011F_7F030409 = 9;
        INDEX_7F03029D_IN_010101B7_7F0302A2 = 7;
        INDEX_7F030066_IN_7F030066 = 0;
        // Constants equal to 0 point at the id that starts their array's name. Here that is
        // 16842766 in ATTRS_0101000E_7F03044E.
        INDEX_0101000E_IN_0101000E_7F03044E = 0;
        INDEX_7F0303C6_IN_0101000E_7F03044E = 52;
        INDEX_7F030068_IN_0101011F_7F030409 = 10;
        INDEX_7F0300DA_IN_7F0300DA_7F03041B = 0;
        INDEX_7F03029E_IN_010101B7_7F0302A2 = 8;
        INDEX_0101009A_IN_0101000E_7F03044E = 1;
        INDEX_7F0303C7_IN_0101000E_7F03044E = 53;
        INDEX_7F030069_IN_0101011F_7F030409 = 11;
        INDEX_7F0300ED_IN_7F0300DA_7F03041B = 1;
        INDEX_7F0302A2_IN_010101B7_7F0302A2 = 9;
        INDEX_0101011F_IN_0101000E_7F03044E = 2;
        INDEX_7F0303C8_IN_0101000E_7F03044E = 54;
        INDEX_7F03023E_IN_0101011F_7F030409 = 12;
        INDEX_7F0300EE_IN_7F0300DA_7F03041B = 2;
        INDEX_7F03015A_IN_7F03015A_7F030164 = 0;
        INDEX_0101013F_IN_0101000E_7F03044E = 3;
        INDEX_7F030429_IN_0101000E_7F03044E = 57;
        INDEX_7F030399_IN_0101011F_7F030409 = 13;
        INDEX_7F0300EF_IN_7F0300DA_7F03041B = 3;
        INDEX_7F03015B_IN_7F03015A_7F030164 = 1;
        INDEX_01010150_IN_0101000E_7F03044E = 4;
        INDEX_7F03042A_IN_0101000E_7F03044E = 58;
        INDEX_7F03039B_IN_0101011F_7F030409 = 14;
        INDEX_7F030404_IN_7F0300DA_7F03041B = 4;
        // The two constants for ATTRS_7F03008C_7F030521 (0 and 1) and the two _COPY constants set
        // further down take the same values, because both arrays hold 2130968716 then 2130969889.
        INDEX_7F03008C_IN_7F03008C_7F030521 = 0;
        INDEX_7F03015C_IN_7F03015A_7F030164 = 2;
        INDEX_7F030071_IN_0101000E_7F03044E = 5;
        INDEX_7F03042B_IN_0101000E_7F03044E = 59;
        INDEX_7F03039C_IN_0101011F_7F030409 = 15;
        INDEX_7F030419_IN_7F0300DA_7F03041B = 5;
        INDEX_7F030521_IN_7F03008C_7F030521 = 1;
        INDEX_7F03015D_IN_7F03015A_7F030164 = 3;
        INDEX_7F030072_IN_0101000E_7F03044E = 6;
        INDEX_7F03042C_IN_0101000E_7F03044E = 60;
        INDEX_7F03039F_IN_0101011F_7F030409 = 16;
        INDEX_7F03041B_IN_7F0300DA_7F03041B = 6;
        INDEX_7F03015E_IN_7F03015A_7F030164 = 4;
        INDEX_7F030073_IN_0101000E_7F03044E = 7;
        INDEX_7F03042D_IN_0101000E_7F03044E = 61;
        INDEX_7F030406_IN_0101011F_7F030409 = 17;
        INDEX_7F030160_IN_7F03015A_7F030164 = 5;
        INDEX_7F030074_IN_0101000E_7F03044E = 8;
        INDEX_7F03044C_IN_0101000E_7F03044E = 62;
        INDEX_7F03008C_IN_7F03008C_7F030521_COPY = 0;
        INDEX_7F030161_IN_7F03015A_7F030164 = 6;
        INDEX_7F030075_IN_0101000E_7F03044E = 9;
        INDEX_7F03044D_IN_0101000E_7F03044E = 63;
        INDEX_7F0300FA_IN_7F0300FA_7F0300FD = 0;
        INDEX_01010220_IN_01010220 = 0;
        INDEX_7F030521_IN_7F03008C_7F030521_COPY = 1;
        INDEX_7F030162_IN_7F03015A_7F030164 = 7;
        INDEX_7F030076_IN_0101000E_7F03044E = 10;
        // 64 is the largest index assigned anywhere in this block. It is the final slot of the
        // 65-entry ATTRS_0101000E_7F03044E.
        INDEX_7F03044E_IN_0101000E_7F03044E = 64;
        INDEX_7F0300FD_IN_7F0300FA_7F0300FD = 1;
        INDEX_7F030163_IN_7F03015A_7F030164 = 8;
        INDEX_7F030077_IN_0101000E_7F03044E = 11;
        INDEX_01010034_IN_01010034_7F0304C9 = 0;
        INDEX_010100D4_IN_010100D4_7F030439 = 0;
        INDEX_7F030406_IN_7F030406_7F030409 = 0;
        INDEX_7F030164_IN_7F03015A_7F030164 = 9;
        INDEX_7F030078_IN_0101000E_7F03044E = 12;
        INDEX_01010034_IN_01010034_7F0301CC = 0;
        INDEX_01010095_IN_01010034_7F0304C9 = 1;
        INDEX_7F0300FB_IN_7F0300FB_7F030405 = 0;
        INDEX_010101B7_IN_010100D4_7F030439 = 1;
        INDEX_7F030409_IN_7F030406_7F030409 = 1;
        INDEX_7F030079_IN_0101000E_7F03044E = 13;
        INDEX_7F0301CB_IN_01010034_7F0301CC = 1;
        INDEX_010100AB_IN_01010034_7F0304C9 = 3;
        INDEX_7F03032D_IN_7F0300FB_7F030405 = 1;
        INDEX_010101B8_IN_010100D4_7F030439 = 2;
        INDEX_7F03007A_IN_0101000E_7F03044E = 14;
        INDEX_7F0301CC_IN_01010034_7F0301CC = 2;
        INDEX_0101011F_IN_01010034_7F0304C9 = 4;
        INDEX_7F030405_IN_7F0300FB_7F030405 = 2;
        INDEX_010101B9_IN_010100D4_7F030439 = 3;
        INDEX_010104B6_IN_010104B6_7F0302FC = 0;
        INDEX_7F03007B_IN_0101000E_7F03044E = 15;
        INDEX_0101014F_IN_01010034_7F0304C9 = 5;
        INDEX_010101BA_IN_010100D4_7F030439 = 4;
        INDEX_0101057F_IN_010104B6_7F0302FC = 1;
        INDEX_7F030165_IN_0101000E_7F03044E = 16;
        INDEX_010101E5_IN_01010034_7F0304C9 = 6;
        INDEX_010101E5_IN_010100D4_7F030439 = 5;
        INDEX_7F0302FC_IN_010104B6_7F0302FC = 2;
        INDEX_0101011F_IN_0101011F_7F030337 = 0;
        INDEX_7F030166_IN_0101000E_7F03044E = 17;
        INDEX_7F0300DB_IN_01010034_7F0304C9 = 7;
        INDEX_7F030051_IN_010100D4_7F030439 = 6;
        INDEX_7F030022_IN_0101011F_7F030337 = 1;
        INDEX_7F030167_IN_0101000E_7F03044E = 18;
        INDEX_7F0300DC_IN_01010034_7F0304C9 = 8;
        INDEX_7F030052_IN_010100D4_7F030439 = 7;
        // 0 for ATTRS_01010034_7F0302FC. Its sibling ATTRS_010104B6_7F0302FC is also indexed from
        // 0, but there slot 0 holds 16843958 instead of 16842804.
        INDEX_01010034_IN_01010034_7F0302FC = 0;
        INDEX_7F030039_IN_0101011F_7F030337 = 2;
        INDEX_7F030168_IN_0101000E_7F03044E = 19;
        INDEX_7F0300DF_IN_01010034_7F0304C9 = 9;
        INDEX_7F03015F_IN_010100D4_7F030439 = 8;
        INDEX_0101057F_IN_01010034_7F0302FC = 1;
        INDEX_7F03004E_IN_0101011F_7F030337 = 3;
        INDEX_7F030169_IN_0101000E_7F03044E = 20;
        INDEX_7F0300E0_IN_01010034_7F0304C9 = 10;
        INDEX_7F0301BD_IN_010100D4_7F030439 = 9;
        INDEX_7F0302FC_IN_01010034_7F0302FC = 2;
        INDEX_7F030051_IN_0101011F_7F030337 = 4;
        INDEX_7F03016A_IN_0101000E_7F03044E = 21;
        INDEX_7F0300E2_IN_01010034_7F0304C9 = 11;
        INDEX_7F03025B_IN_010100D4_7F030439 = 10;
        INDEX_7F030052_IN_0101011F_7F030337 = 5;
        INDEX_7F0301C5_IN_0101000E_7F03044E = 22;
        INDEX_7F0300E3_IN_01010034_7F0304C9 = 12;
        INDEX_7F03025D_IN_010100D4_7F030439 = 11;
        INDEX_7F0301BD_IN_0101011F_7F030337 = 6;
        INDEX_7F0301C6_IN_0101000E_7F03044E = 23;
        INDEX_7F0300E4_IN_01010034_7F0304C9 = 13;
        INDEX_7F03025E_IN_010100D4_7F030439 = 12;
        INDEX_7F03037E_IN_7F03037E_7F0304EF = 0;
        INDEX_7F030337_IN_0101011F_7F030337 = 7;
        INDEX_7F0301C7_IN_0101000E_7F03044E = 24;
        INDEX_7F0300E6_IN_01010034_7F0304C9 = 14;
        INDEX_7F03025F_IN_010100D4_7F030439 = 13;
        INDEX_7F030448_IN_7F03037E_7F0304EF = 1;
        INDEX_7F0301C8_IN_0101000E_7F03044E = 25;
        INDEX_7F0300E7_IN_01010034_7F0304C9 = 15;
        INDEX_7F030262_IN_010100D4_7F030439 = 14;
        INDEX_7F0304EF_IN_7F03037E_7F0304EF = 2;
        INDEX_7F0301C9_IN_0101000E_7F03044E = 26;
        INDEX_7F0300E8_IN_01010034_7F0304C9 = 16;
        INDEX_7F030263_IN_010100D4_7F030439 = 15;
        INDEX_7F0301CA_IN_0101000E_7F03044E = 27;
        INDEX_7F0300E9_IN_01010034_7F0304C9 = 17;
        INDEX_7F0303E2_IN_010100D4_7F030439 = 16;
        INDEX_7F0301D0_IN_0101000E_7F03044E = 28;
        INDEX_7F0300EA_IN_01010034_7F0304C9 = 18;
        // 19 rather than 17, because positions 17 and 18 of ATTRS_010100D4_7F030439 (2130969606
        // and 2130969609) have no constants. The value here is 2130969656.
        INDEX_7F030438_IN_010100D4_7F030439 = 19;
        INDEX_7F0301D1_IN_0101000E_7F03044E = 29;
        INDEX_7F0302F6_IN_7F0302F6_7F0302F8 = 0;
        INDEX_7F0300EB_IN_01010034_7F0304C9 = 19;
        INDEX_7F030439_IN_010100D4_7F030439 = 20;
        INDEX_7F0301D2_IN_0101000E_7F03044E = 30;
        INDEX_7F0302F7_IN_7F0302F6_7F0302F8 = 1;
        INDEX_7F0300EC_IN_01010034_7F0304C9 = 20;
        INDEX_7F03005F_IN_7F03005F_7F030060 = 0;
        INDEX_7F0301D3_IN_0101000E_7F03044E = 31;
        INDEX_7F0302F8_IN_7F0302F6_7F0302F8 = 2;
        INDEX_7F0300F1_IN_01010034_7F0304C9 = 21;
        INDEX_7F030060_IN_7F03005F_7F030060 = 1;
        INDEX_7F0300D9_IN_7F0300D9_7F03041B = 0;
        INDEX_7F030521_IN_7F030521 = 0;
        INDEX_7F0301D4_IN_0101000E_7F03044E = 32;
        INDEX_7F0300F2_IN_01010034_7F0304C9 = 22;
        INDEX_7F030404_IN_7F0300D9_7F03041B = 1;
        INDEX_7F0301D5_IN_0101000E_7F03044E = 33;
        INDEX_7F0300F3_IN_01010034_7F0304C9 = 23;
        INDEX_7F03041B_IN_7F0300D9_7F03041B = 2;
        INDEX_7F0301D6_IN_0101000E_7F03044E = 34;
        INDEX_7F0300F5_IN_01010034_7F0304C9 = 24;
        // The one-element ATTRS_7F03005F is indexed only by 0. It repeats slot 0 of
        // ATTRS_7F03005F_7F030060.
        INDEX_7F03005F_IN_7F03005F = 0;
        INDEX_7F0301D9_IN_0101000E_7F03044E = 35;
        INDEX_7F0300FE_IN_01010034_7F0304C9 = 25;
        INDEX_7F030178_IN_0101020D_7F030547 = 1;
        INDEX_01010095_IN_01010095_7F0304BE = 0;
        INDEX_7F03024A_IN_0101000E_7F03044E = 36;
        INDEX_7F0300FF_IN_01010034_7F0304C9 = 26;
        INDEX_7F03029C_IN_7F03029C_7F0302FD = 0;
        INDEX_7F030179_IN_0101020D_7F030547 = 2;
        INDEX_01010096_IN_01010095_7F0304BE = 1;
        INDEX_7F03024B_IN_0101000E_7F03044E = 37;
        INDEX_7F030100_IN_01010034_7F0304C9 = 27;
        INDEX_7F0302FD_IN_7F03029C_7F0302FD = 1;
        INDEX_7F03017A_IN_0101020D_7F030547 = 3;
        INDEX_01010097_IN_01010095_7F0304BE = 2;
        INDEX_7F03024C_IN_0101000E_7F03044E = 38;
        INDEX_7F030101_IN_01010034_7F0304C9 = 28;
        INDEX_7F03017B_IN_0101020D_7F030547 = 4;
        INDEX_01010098_IN_01010095_7F0304BE = 3;
        INDEX_7F03024D_IN_0101000E_7F03044E = 39;
        INDEX_7F030102_IN_01010034_7F0304C9 = 29;
        // Jumps from 4 to 6 because slot 5 of ATTRS_0101020D_7F030547, which holds 2130969477, has
        // no constant. Slot 6 holds 2130969558.
        INDEX_7F0303D6_IN_0101020D_7F030547 = 6;
        INDEX_0101009A_IN_01010095_7F0304BE = 4;
        INDEX_7F030252_IN_0101000E_7F03044E = 40;
        INDEX_7F030103_IN_01010034_7F0304C9 = 30;
        INDEX_7F030545_IN_0101020D_7F030547 = 7;
        INDEX_0101009B_IN_01010095_7F0304BE = 5;
        INDEX_7F030253_IN_0101000E_7F03044E = 41;
        INDEX_7F030104_IN_01010034_7F0304C9 = 31;
        INDEX_01010109_IN_01010109_7F030224 = 0;
        INDEX_7F030546_IN_0101020D_7F030547 = 8;
        INDEX_01010161_IN_01010095_7F0304BE = 6;
        INDEX_7F030254_IN_0101000E_7F03044E = 42;
        // 29 values, from 2130968647 up to 2130969851 in ascending order. Positions 3 to 8 hold
        // the consecutive run 2130968905 to 2130968910.
        ATTRS_7F030047_7F0304FB = new int[]{2130968647, 2130968655, 2130968656, 2130968905, 2130968906, 2130968907, 2130968908, 2130968909,
                2130968910, 2130968948, 2130968975, 2130968976, 2130969021, 2130969161, 2130969168, 2130969174,
                2130969175, 2130969179, 2130969200, 2130969233, 2130969358, 2130969471, 2130969529, 2130969551,
                2130969552, 2130969671, 2130969675, 2130969838, 2130969851};
        // This and the other one-element arrays below each hold a single id, so code handling them
        // only ever reads index 0.
        ATTRS_010100B3 = new int[]{16842931};
        ATTRS_0101013F = new int[]{16843071};
        // Built with length zero instead of being left unassigned, so callers get an empty array
        // rather than a null reference.
        ATTRS_EMPTY = new int[0];
        // Six values. Its first two (2130968647, 2130968655) and last one (2130969851) also appear
        // in ATTRS_7F030047_7F0304FB.
        ATTRS_7F030047_7F0304FB_SHORT = new int[]{2130968647, 2130968655, 2130968837, 2130969161, 2130969675, 2130969851};
        ATTRS_7F0301D7_7F03027D = new int[]{2130969047, 2130969213};
        ATTRS_010100F2_7F030418 = new int[]{16842994, 2130968711, 2130968712, 2130969347, 2130969348, 2130969467, 2130969622, 2130969624};
        ATTRS_0101011C_0101030D = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_010100D0_01010199 = new int[]{16842960, 16843161};
        ATTRS_01010199_0101044B = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_010100D4_7F030435 = new int[]{16842964, 16843919, 16844096, 2130969021, 2130969048, 2130969337, 2130969338, 2130969653};
        ATTRS_7F03042F_7F030433 = new int[]{2130969647, 2130969648, 2130969650, 2130969651};
        ATTRS_7F0302F6_7F0302F8 = new int[]{2130969334, 2130969335, 2130969336};
        ATTRS_01010119_7F0304ED = new int[]{16843033, 2130969638, 2130969836, 2130969837};
        ATTRS_01010142_7F0304E7 = new int[]{16843074, 2130969829, 2130969830, 2130969831};
        ATTRS_01010034_01010393 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // 22 values. Slot 0 is 16842804, and the rest are ids from 2130968641 up, with a run of
        // five consecutive values at positions 1 to 5.
        ATTRS_01010034_7F0304BE = new int[]{16842804, 2130968641, 2130968642, 2130968643, 2130968644, 2130968645, 2130968998, 2130968999,
                2130969000, 2130969001, 2130969003, 2130969006, 2130969007, 2130969008, 2130969025, 2130969081,
                2130969112, 2130969121, 2130969260, 2130969340, 2130969728, 2130969790};
        ATTRS_01010057_7F030544 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968612, 2130968619, 2130968620, 2130968621, 2130968622, 2130968640,
                2130968683, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968714, 2130968715,
                2130968792, 2130968801, 2130968850, 2130968851, 2130968852, 2130968855, 2130968856, 2130968857,
                2130968858, 2130968875, 2130968877, 2130968889, 2130968920, 2130968964, 2130968969, 2130968970,
                2130968978, 2130968983, 2130969012, 2130969013, 2130969017, 2130969018, 2130969020, 2130969174,
                2130969197, 2130969343, 2130969344, 2130969345, 2130969346, 2130969349, 2130969350, 2130969351,
                2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969504, 2130969505,
                2130969506, 2130969528, 2130969530, 2130969557, 2130969559, 2130969560, 2130969561, 2130969596,
                2130969599, 2130969601, 2130969602, 2130969635, 2130969636, 2130969688, 2130969751, 2130969753,
                2130969754, 2130969755, 2130969757, 2130969758, 2130969759, 2130969760, 2130969771, 2130969772,
                2130969855, 2130969856, 2130969858, 2130969859, 2130969898, 2130969915, 2130969916, 2130969917,
                2130969918, 2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924};
        ATTRS_7F030048_7F030528 = new int[]{2130968648, 2130968659, 2130968660, 2130968662, 2130968663, 2130968664, 2130969176, 2130969177,
                2130969402, 2130969479, 2130969895, 2130969896};
        ATTRS_01010139_7F030510 = new int[]{16843065, 2130969166, 2130969202, 2130969416, 2130969613, 2130969615, 2130969867, 2130969870,
                2130969872};
        ATTRS_7F030051_7F03039C = new int[]{2130968657, 2130969021, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969169,
                2130969470, 2130969497, 2130969499, 2130969500};
        ATTRS_01010140_7F03028B = new int[]{16843072, 2130969227};
        // 19 values. The three below 2130968576 come first, so INDEX_0101011F, INDEX_01010120 and
        // INDEX_01010440 take 0, 1 and 2, and the INDEX_7F... constants start at 3.
        ATTRS_0101011F_7F030409 = new int[]{16843039, 16843040, 16843840, 2130968657, 2130968673, 2130968674, 2130968675, 2130968676,
                2130968677, 2130968679, 2130968680, 2130968681, 2130969150, 2130969497, 2130969499, 2130969500,
                2130969503, 2130969606, 2130969609};
        ATTRS_7F030033 = new int[]{2130968627};
        ATTRS_0101013F_7F030155 = new int[]{16843071, 16843072, 2130968777, 2130968778, 2130968779, 2130968781, 2130968782, 2130968783,
                2130968911, 2130968912, 2130968914, 2130968915, 2130968917};
        // 42 values. Slots 0 to 6 hold 16842804 to 16843237, and slots 7 to 41 hold the larger
        // ids, which matches the constants set above.
        ATTRS_01010034_7F0304C9 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968795, 2130968796,
                2130968799, 2130968800, 2130968802, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808,
                2130968809, 2130968810, 2130968811, 2130968812, 2130968817, 2130968818, 2130968819, 2130968821,
                2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130969037,
                2130969167, 2130969180, 2130969185, 2130969570, 2130969606, 2130969609, 2130969618, 2130969776,
                2130969801};
        // Seven values, covered one-for-one by the INDEX_..._IN_7F0300DA_7F03041B constants 0 to
        // 6.
        ATTRS_7F0300DA_7F03041B = new int[]{2130968794, 2130968813, 2130968814, 2130968815, 2130969604, 2130969625, 2130969627};
        ATTRS_7F030273_7F030276 = new int[]{2130969203, 2130969205, 2130969206};
        ATTRS_7F0300FA_7F0300FD = new int[]{2130968826, 2130968829};
        ATTRS_7F0300FB_7F030405 = new int[]{2130968827, 2130969389, 2130969605};
        ATTRS_7F030109_7F0304FE = new int[]{2130968841, 2130968842, 2130968843, 2130968918, 2130969050, 2130969051, 2130969052, 2130969053,
                2130969054, 2130969055, 2130969056, 2130969057, 2130969064, 2130969123, 2130969405, 2130969591,
                2130969593, 2130969654, 2130969838, 2130969840, 2130969841, 2130969848, 2130969854};
        ATTRS_7F0302B4_7F0302B5 = new int[]{2130969268, 2130969269};
        ATTRS_010101A5_7F0302A8 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969256};
        ATTRS_01010107_7F03008D = new int[]{16843015, 2130968709, 2130968716, 2130968717};
        // Differs from ATTRS_010100C4_7F030517 below by having 2130969900 and by lacking 16843189,
        // 16843190 and 2130968963. Their shared values sit at different positions after slot 12.
        ATTRS_010100C4_7F03052C = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968668,
                2130968669, 2130968670, 2130968787, 2130968901, 2130968997, 2130969092, 2130969093, 2130969094,
                2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102,
                2130969103, 2130969104, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969273,
                2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281,
                2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
                2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
                2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
                2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
                2130969314, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
                2130969326, 2130969441, 2130969442, 2130969512, 2130969520, 2130969877, 2130969879, 2130969900};
        ATTRS_010100C4_7F0302F2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
                16843071, 16843072, 16843699, 16843700, 16843840, 2130968668, 2130968669, 2130968670, 2130968787,
                2130968898, 2130968901, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097,
                2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969106,
                2130969107, 2130969108, 2130969109, 2130969110, 2130969262, 2130969273, 2130969274, 2130969275,
                2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
                2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
                2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
                2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969319,
                2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969330};
        ATTRS_7F030147_7F0303B6 = new int[]{2130968903, 2130969526};
        // Has 16843189 and 16843190 after 16843072, which shifts every later shared value two
        // places to the right of its slot in ATTRS_010100C4_7F03052C.
        ATTRS_010100C4_7F030517 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968632, 2130968668, 2130968669, 2130968670, 2130968787, 2130968901, 2130968963, 2130968997,
                2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099,
                2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969106, 2130969107, 2130969108,
                2130969109, 2130969110, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278,
                2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286,
                2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
                2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
                2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
                2130969311, 2130969312, 2130969313, 2130969314, 2130969319, 2130969320, 2130969321, 2130969322,
                2130969323, 2130969324, 2130969325, 2130969326, 2130969441, 2130969442, 2130969512, 2130969520,
                2130969877, 2130969879};
        ATTRS_7F0302A7_7F030434 = new int[]{2130969255, 2130969652};
        ATTRS_010100B3_7F0302F1 = new int[]{16842931, 2130969265, 2130969266, 2130969267, 2130969315, 2130969328, 2130969329};
        ATTRS_7F03003F_7F030176 = new int[]{2130968639, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968949,
                2130968950};
        ATTRS_7F03003D_7F0304D2 = new int[]{2130968637, 2130968638, 2130968667, 2130968849, 2130969002, 2130969127, 2130969634, 2130969810};
        ATTRS_7F0301BD = new int[]{2130969021};
        ATTRS_7F030108_7F030417 = new int[]{2130968840, 2130969021, 2130969058, 2130969167, 2130969618, 2130969623};
        ATTRS_7F03005F_7F030060 = new int[]{2130968671, 2130968672};
        ATTRS_0101000E_7F03051F = new int[]{16842766, 2130968657, 2130968658, 2130968682, 2130969021, 2130969037, 2130969070, 2130969071,
                2130969167, 2130969178, 2130969404, 2130969547, 2130969570, 2130969606, 2130969609, 2130969618,
                2130969887};
        ATTRS_7F03005F = new int[]{2130968671};
        ATTRS_7F03029C_7F0302FD = new int[]{2130969244, 2130969341};
        ATTRS_7F030219_7F03021F = new int[]{2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119};
        ATTRS_01010532_7F03051D = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969111, 2130969120, 2130969121, 2130969122,
                2130969885};
        ATTRS_01010109_7F030224 = new int[]{16843017, 16843264, 2130969124};
        ATTRS_0101019D_01010513 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTRS_010101A5_01010514 = new int[]{16843173, 16844052};
        ATTRS_7F030036_7F030532 = new int[]{2130968630, 2130968703, 2130968919, 2130968939, 2130969494, 2130969571, 2130969577, 2130969589,
                2130969906};
        ATTRS_7F030399_7F03039F = new int[]{2130969497, 2130969499, 2130969500, 2130969503};
        ATTRS_0101031F_7F030517 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968941, 2130969126, 2130969441, 2130969443, 2130969877, 2130969879};
        // The two 20-value arrays here and at ATTRS_0101031F_7F030538 match in their first 16
        // values. This one ends with 2130969910 to 2130969913, the other with 2130969909 to
        // 2130969912.
        ATTRS_0101031F_7F030539 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968941, 2130969126, 2130969441, 2130969443, 2130969877, 2130969879, 2130969910,
                2130969911, 2130969912, 2130969913};
        ATTRS_7F03016D_7F030515 = new int[]{2130968941, 2130968997, 2130969126, 2130969253, 2130969443, 2130969512, 2130969514, 2130969515,
                2130969516, 2130969517, 2130969628, 2130969877};
        ATTRS_0101031F_7F030538 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968941, 2130969126, 2130969441, 2130969443, 2130969877, 2130969879, 2130969909,
                2130969910, 2130969911, 2130969912};
        ATTRS_7F030226_7F03051C = new int[]{2130969126, 2130969443, 2130969444, 2130969445, 2130969481, 2130969483, 2130969484, 2130969882,
                2130969883, 2130969884};
        ATTRS_010100C4_7F03034B = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968668, 2130968669, 2130968670, 2130968787, 2130968901, 2130969273, 2130969274, 2130969275,
                2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
                2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
                2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
                2130969300, 2130969301, 2130969302, 2130969303, 2130969305, 2130969306, 2130969307, 2130969308,
                2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969319, 2130969320,
                2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969403, 2130969407,
                2130969415, 2130969419};
        ATTRS_010100AF_7F030411 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968976, 2130968981, 2130969408, 2130969617};
        ATTRS_010100B3_01010181 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_7F03026F_7F030274 = new int[]{2130969199, 2130969204};
        ATTRS_010102AC_010102AD = new int[]{16843436, 16843437};
        ATTRS_7F03004A_7F03004D = new int[]{2130968650, 2130968651, 2130968652, 2130968653};
        ATTRS_7F030311_7F030316 = new int[]{2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366};
        ATTRS_01010220 = new int[]{16843296};
        // 21 values. Slots 1 to 4 hold 16843191 to 16843194, the same four ids that open
        // ATTRS_010101B7_7F0302A2.
        ATTRS_010100D4_7F030439 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968657, 2130968658, 2130968927,
                2130969021, 2130969179, 2130969181, 2130969182, 2130969183, 2130969186, 2130969187, 2130969570,
                2130969606, 2130969609, 2130969656, 2130969657};
        // Three values that are a subset of ATTRS_7F0300DA_7F03041B minus its first entry.
        // 2130969604 and 2130969627 sit at 1 and 2 here but at 4 and 6 there.
        ATTRS_7F0300D9_7F03041B = new int[]{2130968793, 2130969604, 2130969627};
        // Ten values. The assigned constants cover slots 1 to 4 and 6 to 9, leaving 16843277 at 0
        // and 2130969477 at 5 unnamed.
        ATTRS_0101020D_7F030547 = new int[]{16843277, 2130968952, 2130968953, 2130968954, 2130968955, 2130969477, 2130969558, 2130969925,
                2130969926, 2130969927};
        // Ten values, all indexed by the INDEX_..._IN_010101B7_7F0302A2 constants 0 to 9.
        ATTRS_010101B7_7F0302A2 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969225, 2130969237, 2130969238, 2130969245,
                2130969246, 2130969250};
        ATTRS_010101E5_7F030439 = new int[]{16843237, 2130968780, 2130968795, 2130968797, 2130968798, 2130968799, 2130969570, 2130969606,
                2130969609, 2130969649, 2130969656, 2130969657};
        ATTRS_7F03008C_7F030521 = new int[]{2130968716, 2130969889};
        ATTRS_7F030191_7F030196 = new int[]{2130968977, 2130968979, 2130968980, 2130968982};
        // Built with its own new int[] expression, so it is a distinct array even though its
        // contents equal ATTRS_7F03008C_7F030521.
        ATTRS_7F03008C_7F030521_COPY = new int[]{2130968716, 2130969889};
        ATTRS_7F030406_7F030409 = new int[]{2130969606, 2130969609};
        // Three values. Only slot 0 differs from ATTRS_01010034_7F0302FC on the next line, which
        // keeps the index constants for slots 1 and 2 identical across the two arrays.
        ATTRS_010104B6_7F0302FC = new int[]{16843958, 16844159, 2130969340};
        ATTRS_01010034_7F0302FC = new int[]{16842804, 16844159, 2130969340};
        ATTRS_7F0300FC_7F0302A6 = new int[]{2130968828, 2130969254};
        ATTRS_7F03037E_7F0304EF = new int[]{2130969470, 2130969672, 2130969839};
        ATTRS_0101000E_010101E0 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_01010002_7F030505 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968629, 2130968904,
                2130969186, 2130969187, 2130969480, 2130969614, 2130969861};
        ATTRS_010100AE_7F03043A = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969545, 2130969658};
        ATTRS_7F03034C_7F030351 = new int[]{2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425};
        ATTRS_7F030038_7F030515 = new int[]{2130968632, 2130968997, 2130969440, 2130969442, 2130969512, 2130969877};
        ATTRS_7F03038A_7F03038D = new int[]{2130969482, 2130969485};
        ATTRS_7F03003B_7F030413 = new int[]{2130968635, 2130968940, 2130969262, 2130969426, 2130969441, 2130969619};
        ATTRS_7F03017C_7F0302AF = new int[]{2130968956, 2130969263};
        ATTRS_7F03047D_7F03047F = new int[]{2130969725, 2130969726, 2130969727};
        ATTRS_01010155_7F030406 = new int[]{16843093, 16843097, 16843173, 2130969360, 2130969606};
        ATTRS_7F030051_7F030341 = new int[]{2130968657, 2130969021, 2130969223, 2130969224, 2130969229, 2130969230, 2130969234, 2130969235,
                2130969236, 2130969248, 2130969249, 2130969250, 2130969259, 2130969409};
        ATTRS_7F030248_7F030341 = new int[]{2130969160, 2130969232, 2130969410};
        ATTRS_010100B3_7F030506 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968685, 2130968979, 2130968980, 2130969010,
                2130969021, 2130969160, 2130969224, 2130969226, 2130969228, 2130969229, 2130969230, 2130969231,
                2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969247,
                2130969250, 2130969251, 2130969409, 2130969606, 2130969609, 2130969659, 2130969660, 2130969661,
                2130969662, 2130969862};
        ATTRS_7F0300F9_7F03047C = new int[]{2130968825, 2130969724};
        ATTRS_7F0301A1_7F030509 = new int[]{2130968993, 2130968994, 2130968995, 2130969339, 2130969398, 2130969406, 2130969446, 2130969475,
                2130969486, 2130969863, 2130969864, 2130969865};
        ATTRS_01010176_7F030395 = new int[]{16843126, 16843465, 2130969493};
        ATTRS_7F03042E = new int[]{2130969646};
        ATTRS_010100DC_7F03052C = new int[]{16842972, 16843551, 2130969304, 2130969441, 2130969900};
        ATTRS_7F03032D = new int[]{2130969389};
        ATTRS_7F030349_7F030525 = new int[]{2130969417, 2130969893};
        ATTRS_7F030398_7F03039E = new int[]{2130969496, 2130969502};
        ATTRS_010100C4_7F030427 = new int[]{16842948, 16842987, 16842993, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
                2130969264, 2130969569, 2130969633, 2130969639};
        ATTRS_7F030282 = new int[]{2130969218};
        ATTRS_7F030066 = new int[]{2130968678};
        ATTRS_010100DA_7F03052D = new int[]{16842970, 16843039, 16843296, 16843364, 2130968830, 2130968895, 2130968957, 2130969151,
                2130969188, 2130969261, 2130969554, 2130969555, 2130969594, 2130969595, 2130969663, 2130969679,
                2130969901};
        // Ten ascending values from 2130968922 to 2130968932 that skip 2130968927. The constants
        // for slots 5 to 9 therefore point one value higher than a gapless run would.
        ATTRS_7F03015A_7F030164 = new int[]{2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968928, 2130968929, 2130968930,
                2130968931, 2130968932};
        ATTRS_7F03014F_7F030439 = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917, 2130969606,
                2130969609, 2130969656, 2130969657};
        ATTRS_0101000E_7F03050F = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969158, 2130969159, 2130969257, 2130969258,
                2130969811, 2130969813, 2130969814, 2130969815, 2130969816, 2130969823, 2130969824, 2130969825,
                2130969835, 2130969867, 2130969868, 2130969869, 2130969871};
        ATTRS_7F03041E_7F030420 = new int[]{2130969630, 2130969631, 2130969632};
        ATTRS_0101011F_7F030337 = new int[]{16843039, 2130968610, 2130968633, 2130968654, 2130968657, 2130968658, 2130969021, 2130969399};
        ATTRS_010100B2_7F0303B9 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969529};
        ATTRS_010100D0_7F030146 = new int[]{16842960, 2130968902};
        // Built separately from ATTRS_0101011C_0101030D, with the same six values in the same
        // order.
        ATTRS_0101011C_0101030D_COPY = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_01010199 = new int[]{16843161};
        ATTRS_7F03017E = new int[]{2130968958};
        ATTRS_01010124_7F030512 = new int[]{16843044, 16843045, 16843074, 2130969621, 2130969637, 2130969684, 2130969685, 2130969689,
                2130969817, 2130969818, 2130969819, 2130969866, 2130969873, 2130969874};
        ATTRS_7F030521 = new int[]{2130969889};
        ATTRS_01010002_0101014F = new int[]{16842754, 16842994, 16843087};
        ATTRS_7F03045C_7F030477 = new int[]{2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699,
                2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
                2130969708, 2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969715, 2130969717,
                2130969718, 2130969719};
        // 16 values. Slots 0 to 5 hold 16842901 to 16842907 without 16842905, and the constants
        // above name slots 0 to 10, 12 and 14.
        ATTRS_01010095_7F0304BE = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969112, 2130969121, 2130969728, 2130969790};
        ATTRS_7F0304B9 = new int[]{2130969785};
        // 65 values, the longest array that has index constants. They run from 16842766 at 0 to
        // 2130969678 at 64, and INDEX_..._IN_0101000E_7F03044E gives every slot except 55 and 56.
        ATTRS_0101000E_7F03044E = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968689, 2130968690, 2130968691, 2130968692,
                2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968933,
                2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130969029, 2130969030, 2130969031,
                2130969032, 2130969033, 2130969034, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044,
                2130969045, 2130969046, 2130969049, 2130969162, 2130969163, 2130969164, 2130969165, 2130969170,
                2130969171, 2130969172, 2130969173, 2130969507, 2130969508, 2130969509, 2130969510, 2130969511,
                2130969523, 2130969524, 2130969525, 2130969542, 2130969543, 2130969544, 2130969606, 2130969609,
                2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969676, 2130969677, 2130969678};
        // Three values indexed 0 to 2 by the INDEX_..._IN_01010034_7F0301CC constants.
        ATTRS_01010034_7F0301CC = new int[]{16842804, 2130969035, 2130969036};
        ATTRS_010100AF_7F0304FA = new int[]{16842927, 16843072, 2130968710, 2130968838, 2130968839, 2130968905, 2130968906, 2130968907,
                2130968908, 2130968909, 2130968910, 2130969358, 2130969359, 2130969400, 2130969409, 2130969468,
                2130969469, 2130969529, 2130969671, 2130969673, 2130969674, 2130969838, 2130969842, 2130969843,
                2130969844, 2130969845, 2130969846, 2130969847, 2130969849, 2130969850};
        ATTRS_01010034_7F030051 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968657};
        // Eleven values copied in order from slots 1 to 11 of ATTRS_0101031F_7F030517, held in
        // their own array.
        ATTRS_01010320_01010440 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840};
        ATTRS_010100D0_7F030516 = new int[]{16842960, 2130968646, 2130968899, 2130968900, 2130969015, 2130969263, 2130969438, 2130969512,
                2130969640, 2130969876, 2130969878};
        ATTRS_7F030146_7F0303DE = new int[]{2130968902, 2130969563, 2130969564, 2130969565, 2130969566};
        ATTRS_01010000_7F0304D0 = new int[]{16842752, 16842970, 2130969498, 2130969501, 2130969808};
        ATTRS_010100D4_7F030052 = new int[]{16842964, 2130968657, 2130968658};
        ATTRS_010100C4 = new int[]{16842948};
        // Last assignment in the block. After it runs, every declared field is set and the class
        // is fully initialized for its readers.
        ATTRS_010100D0_010100F3 = new int[]{16842960, 16842994, 16842995};
    }
}
