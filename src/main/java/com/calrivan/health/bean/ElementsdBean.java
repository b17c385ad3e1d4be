/*
 * Maps one database row of element requirement values, all kept as strings, onto named fields by
 * column position. The nested Query carries a smaller set of these values, and ElementDestBean
 * parses fifteen of them into its target list.
 */
package com.calrivan.health.bean;

import java.util.List;

public class ElementsdBean
{
  //数据库字段
  public String ElementsInleafID, Age_Begin, Age_End, CrowType, LinoleicAcid, LinolenicAcid, EPA_DHA, Ca, P, K, Na, Mg, Cl, Fe_0, Fe_1, Indine, Zn_0, Zn_1, Se, Cu, F, Cr, Mn, Mo, VitaminA_0, VitaminA_1, VitaminD, VitaminE, VitaminK, VitaminB1_0, VitaminB1_1, VitaminB2_0, VitaminB2_1, VitaminB6, VitaminB12, Pantothenic_Acid, Folic_Acid, Niacin_0, Niacin_1, Choline_0, Choline_1, Biotin, VitaminC, Fibre, LlantSterol, PhytosterolEsters, Lycopene, Lutein, Isoflavone, Anthocyanin, D_glucosamine, Sul_AcidOrHydro_Acid, EPA_DHATop, EPA_DHADown, CaTop, CaDown, pTop, pDown, VitaminATop, VitaminA_0Down, VitaminA_1Down, VitaminB1Top, VitaminB1_0Down, VitaminB1_1Down, VB2Top, VB2_0Down, VB2_1Down, VCTop, VCDown, NiacinTop, Niacin_0Down, Niacin_1Down, MgDown, FeTop, Fe_0Down, Fe_1Down, ZnTop, Zn_0Down, Zn_1Down, SeTop, SeDown, VETop, CuTop, CuDown, MnTop;

  /**
   * Parsing happens at construction, so a short row fails here rather than when a field is read.
   */
  public ElementsdBean(List<String> params)
  {
    parseParams(params);
  }

  /**
   * Reads positions 0 to 84 in declared order, so params needs at least 85 entries or get throws
   * IndexOutOfBoundsException. Extra entries are ignored, and values are stored as given,
   * including null or empty ones. Moving one column shifts every later field.
   */
  public void parseParams(List<String> params)
  {
    // Positions 0 to 3 identify the row: id, age range and crowd type.
    ElementsInleafID = (params.get(0));
    Age_Begin = (params.get(1));
    Age_End = (params.get(2));
    CrowType = (params.get(3));
    LinoleicAcid = (params.get(4));
    LinolenicAcid = (params.get(5));
    EPA_DHA = (params.get(6));
    // Positions 7 to 23 hold minerals; Fe and Zn each take two adjacent columns as _0 and _1.
    Ca = (params.get(7));
    P = (params.get(8));
    K = (params.get(9));
    Na = (params.get(10));
    Mg = (params.get(11));
    Cl = (params.get(12));
    Fe_0 = (params.get(13));
    Fe_1 = (params.get(14));
    Indine = (params.get(15));
    Zn_0 = (params.get(16));
    Zn_1 = (params.get(17));
    Se = (params.get(18));
    Cu = (params.get(19));
    F = (params.get(20));
    Cr = (params.get(21));
    Mn = (params.get(22));
    Mo = (params.get(23));
    // Positions 24 to 43 hold vitamins, related acids, choline, biotin and fibre.
    VitaminA_0 = (params.get(24));
    VitaminA_1 = (params.get(25));
    VitaminD = (params.get(26));
    VitaminE = (params.get(27));
    VitaminK = (params.get(28));
    VitaminB1_0 = (params.get(29));
    VitaminB1_1 = (params.get(30));
    VitaminB2_0 = (params.get(31));
    VitaminB2_1 = (params.get(32));
    VitaminB6 = (params.get(33));
    VitaminB12 = (params.get(34));
    Pantothenic_Acid = (params.get(35));//维生素
    Folic_Acid = (params.get(36));
    Niacin_0 = (params.get(37));
    Niacin_1 = (params.get(38));
    Choline_0 = (params.get(39));
    Choline_1 = (params.get(40));
    Biotin = (params.get(41));
    VitaminC = (params.get(42));
    Fibre = (params.get(43));
    // Positions 44 to 51 hold other compounds.
    LlantSterol = (params.get(44));
    PhytosterolEsters = (params.get(45));
    Lycopene = (params.get(46));
    Lutein = (params.get(47));
    Isoflavone = (params.get(48));
    Anthocyanin = (params.get(49));
    D_glucosamine = (params.get(50));
    Sul_AcidOrHydro_Acid = (params.get(51));
    // Positions 52 to 84 hold Top and Down values, some fields having only one of the two, with
    // Down split into _0 and _1 where the base field is split.
    EPA_DHATop = (params.get(52));
    EPA_DHADown = (params.get(53));
    CaTop = (params.get(54));
    CaDown = (params.get(55));
    pTop = (params.get(56));
    pDown = (params.get(57));
    VitaminATop = (params.get(58));
    VitaminA_0Down = (params.get(59));
    VitaminA_1Down = (params.get(60));
    VitaminB1Top = (params.get(61));
    VitaminB1_0Down = (params.get(62));
    VitaminB1_1Down = (params.get(63));
    VB2Top = (params.get(64));
    VB2_0Down = (params.get(65));
    VB2_1Down = (params.get(66));
    VCTop = (params.get(67));
    VCDown = (params.get(68));
    NiacinTop = (params.get(69));
    Niacin_0Down = (params.get(70));
    Niacin_1Down = (params.get(71));
    MgDown = (params.get(72));
    FeTop = (params.get(73));
    Fe_0Down = (params.get(74));
    Fe_1Down = (params.get(75));
    ZnTop = (params.get(76));
    Zn_0Down = (params.get(77));
    Zn_1Down = (params.get(78));
    SeTop = (params.get(79));
    SeDown = (params.get(80));
    VETop = (params.get(81));
    CuTop = (params.get(82));
    CuDown = (params.get(83));
    MnTop = (params.get(84));
  }

  /** 营养需求 */
  public static class Query
  {
    public String Ca, K, Mg, I, Se, P, Na, Fe_0, Zn_0, VitaminA_0, VitaminD, VitaminE, VitaminB1_0, VitaminB2_0, VitaminB6, VitaminB12, VitaminC, Folic_Acid, Niacin_0, Fibre;

    /**
     * All arguments are strings bound by position, so swapping two of them still compiles but
     * stores values under the wrong names; this order also differs from the outer row's column
     * order.
     */
    public Query(String Ca, String K, String Mg, String I, String Se, String P, String Na, String Fe_0, String Zn_0, String VitaminA_0, String VitaminD, String VitaminE, String VitaminB1_0, String VitaminB2_0, String VitaminB6, String VitaminB12, String VitaminC, String Folic_Acid, String Niacin_0, String Fibre)
    {
      this.Ca = Ca;
      this.K = K;
      this.Mg = Mg;
      this.I = I;
      this.Se = Se;
      this.P = P;
      this.Na = Na;
      this.Fe_0 = Fe_0;
      this.Zn_0 = Zn_0;
      this.VitaminA_0 = VitaminA_0;
      this.VitaminD = VitaminD;
      this.VitaminE = VitaminE;
      this.VitaminB1_0 = VitaminB1_0;
      this.VitaminB2_0 = VitaminB2_0;
      this.VitaminB6 = VitaminB6;
      this.VitaminB12 = VitaminB12;
      this.VitaminC = VitaminC;
      this.Folic_Acid = Folic_Acid;
      this.Niacin_0 = Niacin_0;
      this.Fibre = Fibre;
    }
  }
}
