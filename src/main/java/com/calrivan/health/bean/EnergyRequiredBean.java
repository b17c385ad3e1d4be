/*
 * Maps one energy requirement row, as strings, onto named fields by position. The nested Query
 * carries energy, protein and fat share values, and ElementDestBean parses its EnergyKcal and
 * Proteins.
 */
package com.calrivan.health.bean;

import java.util.List;

public class EnergyRequiredBean
{
  public String EnergyRequiredID, Age_Begin, Age_End, Sex, PAL, EnergyKcal, EnergyMJ, Proteins, FatsPercentumTop, FatsPercentumDown, ProteinsPercentumTop, ProteinsPercentumDown, ProteinsTop, ProteinsDown;

  public EnergyRequiredBean(List<String> params)
  {
    parseParams(params);
  }

  /**
   * Reads positions 0 to 13, so a row with fewer than 14 entries throws IndexOutOfBoundsException;
   * later entries are ignored.
   */
  public void parseParams(List<String> params)
  {
    EnergyRequiredID = (params.get(0));
    Age_Begin = (params.get(1));
    Age_End = (params.get(2));
    Sex = (params.get(3));
    PAL = (params.get(4));
    EnergyKcal = (params.get(5));
    EnergyMJ = (params.get(6));
    Proteins = (params.get(7));
    FatsPercentumTop = (params.get(8));
    FatsPercentumDown = (params.get(9));
    ProteinsPercentumTop = (params.get(10));
    ProteinsPercentumDown = (params.get(11));
    ProteinsTop = (params.get(12));
    ProteinsDown = (params.get(13));

  }

  /** 营养需求 */
  public static class Query
  {
    public String EnergyKcal, EnergyMJ, Proteins, FatsPercentumTop, FatsPercentumDown;

    /**
     * All five arguments are strings bound by position, so callers must follow this parameter
     * order exactly.
     */
    public Query(String EnergyKcal, String EnergyMJ, String Proteins, String FatsPercentumTop, String FatsPercentumDown)
    {
      this.EnergyKcal = EnergyKcal;
      this.EnergyMJ = EnergyMJ;
      this.Proteins = Proteins;
      this.FatsPercentumTop = FatsPercentumTop;
      this.FatsPercentumDown = FatsPercentumDown;
    }
  }
}
