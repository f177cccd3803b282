/*
 * Builds stateless Comparator objects for the presentation entities, returning a new anonymous
 * instance on every call so callers can pass it straight to a sort. Many compare one field with
 * its own compareTo, and the descending variants negate that result. Entry and pick dates are
 * parsed from text inside compare, while finish dates are used as Date values. In every date
 * comparator a missing date becomes null and sorts after all real dates, in both directions. Both
 * pick-date comparators delegate to one private helper, so their format and their null rule change
 * together.
 */
package com.garrorel.condor.presentation.utils;

import com.garrorel.condor.crosscutting.exceptions.ExceptionHandler;
import com.garrorel.condor.presentation.objects.Entities.EAssignment;
import com.garrorel.condor.presentation.objects.Entities.EAssignmentToImport;
import com.garrorel.condor.presentation.objects.Entities.EEquipment;
import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.objects.Entities.EExpertOpinion;
import com.garrorel.condor.presentation.objects.Entities.EGroup;
import com.garrorel.condor.presentation.objects.Entities.EImageItem;
import com.garrorel.condor.presentation.objects.Entities.EOperation;
import com.garrorel.condor.presentation.objects.Entities.EPart;
import com.garrorel.condor.presentation.objects.Entities.EPartSearch;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Utility class to manage comparators of different entities.
 */
public class Comparation {

    // EAssignment class

    /**
     * Method that sorts the list by Plate in an Ascending way. With it you can compare a comparison of two objects of the same type.
     * It allows us to define our objects in an array with an order.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentPlateAscending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                // The first plate must be non-null, since compareTo is invoked on it; the order is
                // whatever that plate type's natural compareTo gives.
                return a_Assignment.getLicensePlate().compareTo(b_Assignment.getLicensePlate());
            }
        };
    }

    /**
     * Method that sorts the list by Plate in a Descending way.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentPlateDescending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                // Negating the ascending result reverses the order: a negative comparison becomes
                // positive, so the greater plate comes first. The same non-null requirement
                // applies as in the ascending version.
                return -1*a_Assignment.getLicensePlate().compareTo(b_Assignment.getLicensePlate());
            }
        };
    }

    /**
     * Method that sorts the list by Location in an Ascending way.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentLocationAscending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                // The first item's location must be non-null because compareTo is called on it.
                return a_Assignment.getLocation().compareTo(b_Assignment.getLocation());
            }
        };
    }

    /**
     * Method that sorts the list by Location in an Descending way.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentLocationDescending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                // Flips the sign of compareTo, so the location order is reversed.
                return -1*a_Assignment.getLocation().compareTo(b_Assignment.getLocation());
            }
        };
    }

    /**
     * Method that sorts the list by Entry Date in an Ascending way.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentDateAscending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                // A new formatter is built on each compare call. Entry dates are expected as
                // day/month/year, so "05/03/2020" is 5 March 2020.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = null;
                Date date2 = null;
                try {
                    // A null entry date and the literal text "null" both count as missing, so
                    // date1 stays null.
                    if(a_Assignment.getEntryDate() == null || a_Assignment.getEntryDate().equals("null")){
                        date1 = null;
                    }
                    else
                        date1 = simpleDateFormat.parse(a_Assignment.getEntryDate());
                } catch (Exception exception) {
                    // Any parse failure is handed to ExceptionHandler and not rethrown, so compare
                    // still returns a value and one bad date does not abort the sort.
                    ExceptionHandler.processException(exception);
                }
                try {
                    // The empty branch leaves date2 at its initial null for a missing second date.
                    if (b_Assignment.getEntryDate() == null || b_Assignment.getEntryDate().equals("null")){
                    }
                    else
                        date2 = simpleDateFormat.parse(b_Assignment.getEntryDate());
                } catch (Exception exception) {
                    // A date that fails to parse stays null and is treated as missing.
                    ExceptionHandler.processException(exception);
                }
                // Two missing dates are equal, and a lone missing date compares greater, which
                // places it last. For example, a missing date against "01/01/2020" returns 1.
                if (date1 == null && date2 == null)
                    return 0;
                else if(date1 == null && date2 != null)
                    return 1;
                else if(date1 != null && date2 == null)
                    return -1;
                else if (date1.after(date2)) {
                    // Real dates compare chronologically: "12/01/2021" against "05/03/2020" is
                    // after, so this returns 1 and the later date goes after the earlier one.
                    return 1;
                } else if (date1.before(date2)) {
                    return -1;
                } else if (date1.equals(date2)) {
                    return 0;
                }
                return 0;
            }
        };
    }

    /**
     * Method that sorts the list by Entry Date in a Descending way.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentDateDescending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                // Uses the same parsing and missing-date rules as the ascending entry-date
                // comparator; only the chronological branches are flipped.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = null;
                Date date2 = null;
                try {
                    if(a_Assignment.getEntryDate() == null || a_Assignment.getEntryDate().equals("null")){
                        date1 = null;
                    }
                    else
                        date1 = simpleDateFormat.parse(a_Assignment.getEntryDate());
                } catch (Exception exception) {
                    ExceptionHandler.processException(exception);
                }
                try {
                    if (b_Assignment.getEntryDate() == null || b_Assignment.getEntryDate().equals("null")){
                    }
                    else
                        date2 = simpleDateFormat.parse(b_Assignment.getEntryDate());
                } catch (Exception exception) {
                    ExceptionHandler.processException(exception);
                }
                // The null branches are not flipped, so entries without a date still sort last in
                // descending order.
                if (date1 == null && date2 == null)
                    return 0;
                else if(date1 == null && date2 != null)
                    return 1;
                else if(date1 != null && date2 == null)
                    return -1;
                else if (date1.after(date2)) {
                    // The later date comes first: "12/01/2021" against "05/03/2020" returns -1.
                    return -1;
                } else if (date1.before(date2)) {
                    return 1;
                } else if (date1.equals(date2)) {
                    return 0;
                }
                return 0;
            }
        };
    }

    /**
     * Method that sorts the list by Finish Date in an Ascending way.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentDateFinishAscending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = null;
                Date date2 = null;
                try {
                    // getFinishDate is assigned straight to a Date, so finish dates are compared
                    // as stored, with no text parsing. A null finish date counts as missing.
                    if(a_Assignment.getFinishDate() == null || a_Assignment.getFinishDate().equals("null")){
                        date1 = null;
                    }
                    else
                        date1 = a_Assignment.getFinishDate();
                    if (b_Assignment.getFinishDate() == null || b_Assignment.getFinishDate().equals("null")){
                    }
                    else
                        date2 = b_Assignment.getFinishDate();
                } catch (Exception exception) {
                    // Both reads share one try block, so an exception on the first read also
                    // leaves date2 null.
                    ExceptionHandler.processException(exception);
                }
                // Missing finish dates sort after dated ones, as entry dates do.
                if (date1 == null && date2 == null)
                    return 0;
                else if(date1 == null && date2 != null)
                    return 1;
                else if(date1 != null && date2 == null)
                    return -1;
                else if (date1.after(date2)) {
                    return 1;
                } else if (date1.before(date2)) {
                    return -1;
                } else if (date1.equals(date2)) {
                    return 0;
                }
                return 0;
            }
        };
    }

    /**
     * Method that sorts the list by Finish Date in a Descending way.
     *
     * @return Comparator.
     */
    public static Comparator<EAssignment> assigmentDateFinishDescending(){
        return new Comparator<EAssignment>() {
            @Override
            public int compare(EAssignment a_Assignment, EAssignment b_Assignment) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date1 = null;
                Date date2 = null;
                try {
                    if(a_Assignment.getFinishDate() == null || a_Assignment.getFinishDate().equals("null")){
                        date1 = null;
                    }
                    else
                        date1 = a_Assignment.getFinishDate();
                    if (b_Assignment.getFinishDate() == null || b_Assignment.getFinishDate().equals("null")){
                    }
                    else
                        date2 = b_Assignment.getFinishDate();
                } catch (Exception exception) {
                    ExceptionHandler.processException(exception);
                }
                // Nulls still sort last in this descending variant; only the date branches below
                // are reversed.
                if (date1 == null && date2 == null)
                    return 0;
                else if(date1 == null && date2 != null)
                    return 1;
                else if(date1 != null && date2 == null)
                    return -1;
                else if (date1.after(date2)) {
                    // A later finish date compares smaller, so the most recently finished
                    // assignment leads the list.
                    return -1;
                } else if (date1.before(date2)) {
                    return 1;
                } else if (date1.equals(date2)) {
                    return 0;
                }
                return 0;
            }
        };
    }

    // EExpertOpinion class

    /**
     * Method that sorts the list by Pick Date Descending.
     *
     * @return Comparator.
     */
    public static Comparator<EExpertOpinion> eExpertOpinionDateDescending() {
        return new Comparator<EExpertOpinion>() {
            @Override
            public int compare(EExpertOpinion a_eExpertOpinion, EExpertOpinion b_eExpertOpinion) {
                // Delegates to the shared helper, so expert opinions use the same pick-date format
                // and missing-last rule as assignments to import.
                return pickDateDescending(a_eExpertOpinion.getPickDate(), b_eExpertOpinion.getPickDate());
            }
        };
    }

    // EEquipmentItem class

    /**
     * Method that sorts the list by Description Ascending, items without description first.
     *
     * @return Comparator.
     */
    public static Comparator<EEquipmentItem> equipmentItemByDescriptionAscending(){
        return new Comparator<EEquipmentItem>() {
            @Override
            public int compare(EEquipmentItem a_EquipmentItem, EEquipmentItem b_EquipmentItem) {
                // When both descriptions are present, the order is the plain compareTo order.
                if (a_EquipmentItem.getDescription() != null && b_EquipmentItem.getDescription() != null) {
                    return a_EquipmentItem.getDescription().compareTo(b_EquipmentItem.getDescription());
                }
                else {
                    // An item without a description goes before one that has it, and two missing
                    // descriptions compare equal, so nothing here can throw on null.
                    if (a_EquipmentItem.getDescription() == null && b_EquipmentItem.getDescription() == null)
                        return 0;
                    else if (a_EquipmentItem.getDescription() == null)
                        return -1;
                    else
                        return 1;
                }
            }
        };
    }

    // EOperation class

    /**
     * Method that sorts operations by Part Description.
     *
     * @return Comparator.
     */
    public static Comparator<EOperation> sortOperations() {
        return new Comparator<EOperation>() {
            @Override
            public int compare(EOperation a_OperationToSort, EOperation b_OperationToSort) {
                // Each operation must have a non-null part, and the first part's description must
                // be non-null, since both are dereferenced.
                return a_OperationToSort.getPart().getPartDescription().compareTo(b_OperationToSort.getPart().getPartDescription());
            }
        };
    }

    // EPart class

    /**
     * Method that sorts by Part Description.
     *
     * @return Comparator.
     */
    public static Comparator<EPart> partDescriptionAscending() {
        return new Comparator<EPart>() {
            @Override
            public int compare(EPart a_Part, EPart b_Part) {
                // Both parts must be non-null, and so must the first part's description.
                return a_Part.getPartDescription().compareTo(b_Part.getPartDescription());
            }
        };
    }

    // EPartSearch class

    /**
     * Method that sorts by Group Description Ascending and Part Description Ascending.
     *
     * @return Comparator.
     */
    public static Comparator<EPartSearch> partSearchGroupDescriptionAscending() {
        return new Comparator<EPartSearch>() {
            @Override
            public int compare(EPartSearch a_PartSearch, EPartSearch b_PartSearch) {
                // Group description decides first, and part description only breaks ties, so two
                // rows in the same group are ordered by part description alone. The first row's
                // group and part descriptions must be non-null.
                int value = a_PartSearch.getGroupDescription().compareTo(b_PartSearch.getGroupDescription());
                if (value == 0) {
                    value = a_PartSearch.getPartDescription().compareTo(b_PartSearch.getPartDescription());
                }
                return value;
            }
        };
    }

    // EGroup class

    /**
     * Method that sorts by Group Description.
     *
     * @return Comparator.
     */
    public static Comparator<EGroup> groupDescriptionAscending() {
        return new Comparator<EGroup>() {
            @Override
            public int compare(EGroup a_Group, EGroup b_Group) {
                // The first group's description must be non-null.
                return a_Group.getGroupDescription().compareTo(b_Group.getGroupDescription());
            }
        };
    }

    // EAssignmentToImport

    /**
     * Method that sorts the list by pick date on Descending way
     *
     * @return Comparator.
     */
    public static Comparator<EAssignmentToImport> assigmentExpertOpinionDateDescending() {
        return new Comparator<EAssignmentToImport>() {
            @Override
            public int compare(EAssignmentToImport eAssignmentToImport, EAssignmentToImport eAssignmentToImport2) {
                // The arguments keep their order, so the helper's -1 puts the first item ahead
                // when its pick date is newer.
                return pickDateDescending(eAssignmentToImport.getPickDate(), eAssignmentToImport2.getPickDate());
            }
        };
    }

    /**
     * Pick dates are read as "yyyy-MM-dd HH:mm:ss", and the newest sorts first. A pick date that
     * is missing or does not parse sorts last.
     */
    private static int pickDateDescending(String pickDate1, String pickDate2) {
        // Pick dates carry a time, so two items from the same day are ordered by hour, minute and
        // second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        Date date2 = null;
        try {
            // A null pick date makes parse throw, and the catch turns that into a null date, the
            // same as unparseable text.
            date1 = simpleDateFormat.parse(pickDate1);
        } catch (Exception exception) {
            ExceptionHandler.processException(exception);
        }
        try {
            date2 = simpleDateFormat.parse(pickDate2);
        } catch (Exception exception) {
            ExceptionHandler.processException(exception);
        }
        // Exactly one null gives 1 when the first date is missing and -1 when the second is; both
        // null gives 0.
        if (date1 == null || date2 == null)
            return date1 == null ? (date2 == null ? 0 : 1) : -1;
        // For example, "2021-06-01 10:00:00" against "2021-06-01 09:30:00" is after, so this
        // returns -1 and the newer item comes first.
        if (date1.after(date2))
            return -1;
        else if (date1.before(date2))
            return 1;
        return 0;
    }

    // EEquipment

    /**
     * Method that sorts by family order Descending
     *
     * @return Comparator.
     */
    public static Comparator<EEquipment> familyOrderDescending() {
        return new Comparator<EEquipment>() {
            @Override
            public int compare(EEquipment a_EEquipment, EEquipment b_EEquipment) {
                // Order values compare numerically, larger first: orders 3 and 1 give -1, so 3 is
                // placed before 1.
                int valueA = a_EEquipment.getOrder();
                int valueB = b_EEquipment.getOrder();
                if(valueA > valueB){
                    return -1;
                }else if(valueA < valueB){
                    return 1;
                }else if(valueA == valueB){
                    return 0;
                }
                return 0;
            }
        };
    }

    // EImageItem class

    public static Comparator<EImageItem> imagesFileName() {
        return new Comparator<EImageItem>() {
            @Override
            public int compare(EImageItem o1, EImageItem o2) {
                // Orders by the whole path value, not by file name alone; the first item's path
                // must be non-null.
                return o1.getPath().compareTo(o2.getPath());
            }
        };
    }

    // EOperation class

    public static Comparator<EOperation> operationPartCodeAscending() {
        return new Comparator<EOperation>() {
            @Override
            public int compare(EOperation o1, EOperation o2) {
                // Orders by part code. Both operations need a part, and the first part's code must
                // be non-null.
                return o1.getPart().getPartCode().compareTo(o2.getPart().getPartCode());
            }
        };
    }

}
