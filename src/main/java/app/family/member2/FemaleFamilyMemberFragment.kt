/*
 * Shows only members matching the "WOMAN" tag in the shared member fragment.
 */
package app.family.member2

class FemaleFamilyMemberFragment : BaseFamilyMemberFragment() {
    override fun getGenderTag(): String {
       return "WOMAN"
    }
}
