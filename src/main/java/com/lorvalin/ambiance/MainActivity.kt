/*
 * MainActivity builds all of the screen's Compose state in onCreate. It reads persisted
 * preferences into remembered states, groups them into States, UIStates and LogicSettings, and
 * passes them with animated values to MainScaffoldContent. Searches go through searchAmb, which
 * first rebuilds the Ambiator if the selected pocket file changed, then debounces by cancelling
 * searchJob and waiting 300 ms before querying and mapping the result to a QueryState. Bug reports
 * use the Firebase "bugs" node: bindBugListener mirrors it into bugState, and sendBug pushes
 * queryState and newAmbValueState as title and description unless an identical entry exists.
 */
package com.lorvalin.ambiance

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.vertexai.GenerativeModel
import com.lorvalin.ambiance.R
import com.lorvalin.ambiance.csv_driver.Ambiator
import com.lorvalin.ambiance.csv_driver.CSVator
import com.lorvalin.ambiance.data_structs.Amb
import com.lorvalin.ambiance.data_structs.AmbItemType
import com.lorvalin.ambiance.data_structs.AmbiatorState
import com.lorvalin.ambiance.data_structs.Bug
import com.lorvalin.ambiance.data_structs.BugNotifications
import com.lorvalin.ambiance.data_structs.BugStatus
import com.lorvalin.ambiance.data_structs.LogicSettings
import com.lorvalin.ambiance.data_structs.QueryState
import com.lorvalin.ambiance.data_structs.Routes
import com.lorvalin.ambiance.data_structs.SortingAlgo
import com.lorvalin.ambiance.data_structs.States
import com.lorvalin.ambiance.data_structs.UIStates
import com.lorvalin.ambiance.data_structs.getAmbItemTypeString
import com.lorvalin.ambiance.ui.theme.AmbianceTheme
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    /**
     * Holds the pending debounced search. searchAmb cancels it before launching a new one, so a
     * newer query replaces an older one that is still in its 300 ms delay.
     */
    private var searchJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // One reference to the "bugs" node is shared by the listener bound below, by sendBug, and
        // by MainScaffoldContent.
        val bugsRef = Firebase.database.reference.child("bugs")

        setContent {
            // Starts as null and is handed to both OnCreateLaunchBlock and MainScaffoldContent, so
            // readers must handle null until a model is set.
            val generativeModelState = remember { mutableStateOf<GenerativeModel?>(null) }

            // Every preference below is read inside remember, so it is read only on first
            // composition. Later changes are seen only if the matching state is written too.
            val prefs = getSharedPreferences("settings", MODE_PRIVATE)

            //gets the pocket's CSV file from app storage
            val pocketState =remember{
                // The pocket name is a file name relative to filesDir. The default "Main" matches
                // the default entry of pocketsState.
                mutableStateOf( File(
                    filesDir,
                    prefs.getString("pocket","Main")!!)
                )
            }
            // The set of known pocket names, defaulting to just "Main".
            val pocketsState =
                remember{ mutableStateOf(
                    prefs.getStringSet("pockets", setOf("Main"))!!
                )
            }

            // Holds the search text. sendBug also uses it as the bug title and clears it after a
            // successful submit.
            val queryState = remember{ mutableStateOf("") }
            val ambState = remember{ mutableStateOf(listOf<Amb>()) }
            // Search progress is written by the Ambiator it is passed to, and animated by
            // progressAnimState.
            val progressState = remember{ mutableFloatStateOf(0f) }
            // Starts at Success, so no searching indicator shows before the first debounced search
            // sets Searching.
            val queryProgressState=remember{ mutableStateOf(
                QueryState.Success
            )}
            val newAmbValueState = remember{ mutableStateOf("") }
            // An empty placeholder item until one is chosen for editing.
            val ambToEditState = remember{ mutableStateOf(Amb("", "")) }
            val showEditingSheetState = remember{ mutableStateOf(false) }
            val bugState= remember{ mutableStateOf(listOf<Bug>()) }
            // Starts at Connecting. bindBugListener moves it to Success or Failure once the
            // database answers.
            val bugProgressState=remember{ mutableStateOf(
                BugNotifications.Connecting
            )}
            // A new States is built on every recomposition, but it wraps the same remembered state
            // objects. The effects launched once with Unit keys therefore still read and write
            // current values.
            val states= States(
                queryState,
                ambState,
                pocketState,
                pocketsState,
                progressState,
                queryProgressState,
                newAmbValueState,
                ambToEditState,
                showEditingSheetState,
                bugState, bugProgressState
            )
            // Bound once: this content recomposes on every query change.
            LaunchedEffect(Unit) { bindBugListener(bugsRef,states) }

            val amoledState = remember{
                mutableStateOf(
                    prefs.getBoolean("amoled", false)
                )
            }
            // Horizontal margin defaults to 30 and vertical margin to 50. Both are animated below
            // before use.
            val screenMarginState = remember{
                mutableIntStateOf(
                    prefs.getInt("screen_margin", 30)
                )
            }
            val showSettingsMenuState=remember{
                mutableStateOf(false)
            }
            val ambItemTypeState=remember{
                mutableStateOf(prefs.getString("amb_item_type",getAmbItemTypeString(AmbItemType.Interactive_With_Edit_Button))!!)
            }
            val selectedFontState=remember{
                mutableStateOf(prefs.getString("font_family","Audiowide")!!)
            }
            val screenYMarginState = remember {
                mutableIntStateOf(
                    prefs.getInt("screen_y_margin", 50)
                )
            }
            // Each corner radius defaults to 20 and becomes dp in the animated shapes below.
            val cornerRadiusTLState=remember {
                mutableIntStateOf(prefs.getInt("corner_radius_tl",20))
            }
            val cornerRadiusTRState=remember {
                mutableIntStateOf(prefs.getInt("corner_radius_tr",20))
            }
            val cornerRadiusBRState=remember {
                mutableIntStateOf(prefs.getInt("corner_radius_br",20))
            }
            val cornerRadiusBLState=remember {
                mutableIntStateOf(prefs.getInt("corner_radius_bl",20))
            }
            val boldValueState=remember{
                mutableStateOf(prefs.getBoolean("bold_value_text",false))
            }

            // Groups the appearance settings that MainScaffoldContent reads. Note that the corner
            // arguments are passed TL, TR, BL, BR.
            val uiStates= UIStates(
                amoledState,
                screenMarginState,
                screenYMarginState,
                cornerRadiusTLState,
                cornerRadiusTRState,
                cornerRadiusBLState,
                cornerRadiusBRState,
                showSettingsMenuState,
                ambItemTypeState,
                selectedFontState,
                boldValueState
            )

            // The sort order is stored as a string. The default is
            // SortingAlgo.Descending.toString(), so any stored value is compared in that string
            // form.
            val sortingAlgoState= remember {
                mutableStateOf(prefs.getString("sorting_algo", SortingAlgo.Descending.toString())!!)
            }
            // Chooses between searchAmbByHead and searchAmbByHeadAndValue in searchAmb, and
            // defaults to searching values too.
            val searchInValuesState= remember {
                mutableStateOf(prefs.getBoolean("search_in_values", true))
            }
            val deleteConfirmationState= remember {
                mutableStateOf(prefs.getBoolean("delete_confirmation", false))
            }
            val simulateSlowmoState= remember {
                mutableStateOf(prefs.getBoolean("simulate_slowmo", false))
            }
            val allOnEmptyQueryState=remember{
                mutableStateOf(prefs.getBoolean("all_on_empty_query", true))
            }
            // Defaults to 0.3f. It is passed with simulateSlowmo into every Ambiator that is
            // built.
            val delayToSimulateState= remember {
                mutableFloatStateOf(prefs.getFloat("delay_to_simulate", 0.3f))
            }
            val nameToAmbGroupState= remember {
                mutableStateOf(prefs.getString("name_to_amb_group","Pocket")!!)
            }
            val settings = LogicSettings(
                sortingAlgoState,
                searchInValuesState,
                deleteConfirmationState,
                simulateSlowmoState,
                allOnEmptyQueryState,
                delayToSimulateState,
                nameToAmbGroupState
            )

            // Built once over the pocket file that was selected at first composition. searchAmb
            // replaces it through setAmbiator when the pocket name no longer matches.
            val ambiatorState = remember { mutableStateOf(
                Ambiator(states.ambState,
                    states.progressState,
                    settings.simulateSlowmo,
                    settings.delayToSimulate,
                    CSVator(pocketState.value)))
            }
            // Eases progress changes over 500 ms instead of jumping.
            val progressAnimState = animateFloatAsState(
                targetValue = states.progressState.value,
                animationSpec = tween(durationMillis = 500),
                label = ""
            )
            // Bottom corners keep the user's radius only when the query is "*" or blank; otherwise
            // they animate to 0 dp. For example, query "" gives 20 dp by default, and query "abc"
            // gives 0 dp. No spec is given, so Compose's default animation applies.
            val animatedCornerBLRadius = animateDpAsState(
                targetValue = if(states.queryState.value=="*" || states.queryState.value.isBlank())
                    uiStates.cornerRadiusBL.value.dp else 0f.dp,
                label = "",
            )
            val animatedCornerBRRadius = animateDpAsState(
                targetValue = if(states.queryState.value=="*" || states.queryState.value.isBlank())
                    uiStates.cornerRadiusBR.value.dp else 0f.dp,
                label = ""
            )
            // The corners and margins below animate over 800 ms, so a changed setting glides to
            // its new value.
            val animatedCornerTL = animateIntAsState(
                targetValue = uiStates.cornerRadiusTL.value,
                animationSpec = tween(800),
                label = ""
            )
            val animatedCornerTR = animateIntAsState(
                targetValue = uiStates.cornerRadiusTR.value,
                animationSpec = tween(800),
                label = ""
            )
            val animatedCornerBL = animateIntAsState(
                targetValue = uiStates.cornerRadiusBL.value,
                animationSpec = tween(800),
                label = ""
            )
            val animatedCornerBR = animateIntAsState(
                targetValue = uiStates.cornerRadiusBR.value,
                animationSpec = tween(800),
                label = ""
            )
            val animatedScreenMargin = animateIntAsState(
                targetValue = uiStates.screenMargin.value,
                animationSpec = tween(800),
                label = ""
            )
            val animatedScreenYMargin = animateIntAsState(
                targetValue = uiStates.screenYMargin.value,
                animationSpec = tween(800),
                label = ""
            )

            val navController = rememberNavController()

            // Downloadable-font provider backed by Google Play services. It is checked against the
            // certificate array resource, and it serves families such as the default "Audiowide".
            val fontProvider = GoogleFont.Provider(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                R.array.com_google_android_gms_fonts_certs
            )
            // Runs once for the activity's content. It receives the generative model state.
            LaunchedEffect(Unit) {
                OnCreateLaunchBlock(this@MainActivity,generativeModelState ).run()
            }
            // Runs one search at first composition with the initial empty query. The Unit key
            // means this effect never repeats, so later searches must call searchAmb themselves.
            LaunchedEffect(Unit) {
                searchAmb(states,settings,this@MainActivity,ambiatorState)
            }

            // Starts on Home. animatedRouteColor compares against it to pick highlight colours.
            val currentRoute = remember{ mutableStateOf(Routes.Home) }
            val pocketInputTextState= remember { mutableStateOf("") }
            val firstVisitState= remember { mutableStateOf(prefs.getBoolean("first_visit",true)) }

            AmbianceTheme {
                // The trailing () invokes whatever MainScaffoldContent returns, inside the app
                // theme.
                MainScaffoldContent(
                    uiStates,
                    animatedScreenMargin,
                    settings,
                    states,
                    animatedCornerTL,
                    animatedCornerTR,
                    animatedCornerBL,
                    animatedCornerBR,
                    activity = this@MainActivity,
                    prefs,
                    ambiatorState,
                    pocketInputTextState,
                    fontProvider,
                    firstVisitState,
                    navController,
                    currentRoute,
                    progressAnimState,
                    animatedCornerBLRadius,
                    animatedCornerBRRadius,
                    generativeModelState,
                    bugsRef
                )()
            }
        }
    }



    /**
     * Reads the state at call time. Inside the search coroutine it therefore returns the Ambiator
     * set most recently, including one swapped in just before.
     */
    private fun ambiatorValue( ambiatorState: MutableState<Ambiator>):Ambiator{
        return ambiatorState.value
    }
    /**
     * Maps four integer states to a RoundedCornerShape in dp. The order is top-left, top-right,
     * bottom-right, bottom-left, matching RoundedCornerShape's parameter order.
     */
    private fun calculatedShape(
        cornerTl: State<Int>, cornerTr: State<Int>, cornerBr: State<Int>, cornerBl: State<Int>
    ): Shape = RoundedCornerShape(
        cornerTl.value.dp,cornerTr.value.dp,cornerBr.value.dp,cornerBl.value.dp
    )

    internal fun searchAmb(
        states: States,
        settings: LogicSettings,
        activity: MainActivity,
        ambiatorState: MutableState<Ambiator>
    ) {
        // Only file names are compared. When the selected pocket differs from the Ambiator's
        // active file, a fresh Ambiator over the new file is installed before the search starts.
        if(ambiatorValue(ambiatorState).fetchActiveFile().name !=  states.pocketState.value.name)
            setAmbiator(
                ambiatorState,
                Ambiator(states.ambState,states.progressState,settings.simulateSlowmo,settings.delayToSimulate,CSVator( states.pocketState.value))
            )
        Log.d("SearchAmb", "Invoked with ${states.pocketState.value.name} pocket")
        // Cancelling here stops a previous search that is still waiting. Typing "a", "ab", "abc"
        // less than 300 ms apart runs only the "abc" search.
        activity.searchJob?.cancel()
        activity.searchJob=activity.lifecycleScope.launch {
            // The query is read after this delay, so the search uses the latest text. Searching is
            // set only once the debounce has passed.
            delay(300)
            states.queryProgressState.value=QueryState.Searching
            // With searchInValues off, only heads are matched; otherwise heads and values are both
            // searched.
            val res=if(!settings.searchInValues.value)
                ambiatorValue(ambiatorState).searchAmbByHead(states.queryState.value)
            else {

                ambiatorValue(ambiatorState).searchAmbByHeadAndValue(states.queryState.value)
            }
            // NoAmbError maps to NotFound and SnapShotAmbs to Snapshot. Every other AmbiatorState
            // result counts as Success.
            when(res){
                AmbiatorState.NoAmbError->states.queryProgressState.value=QueryState.NotFound
                AmbiatorState.SnapShotAmbs->states.queryProgressState.value=QueryState.Snapshot
                else->{
                    states.queryProgressState.value=QueryState.Success
                }
            }
        }
    }
    /**
     * The bug form reuses the search field as title and the new-value field as description.
     * Progress moves from Submitting to SameBugExists, Success or Failure.
     */
    internal fun sendBug(states: States, bugsRef: DatabaseReference){
        states.bugProgressState.value=BugNotifications.Submitting
        // Reads the whole bugs node once to check for duplicates before writing.
        bugsRef.get().addOnSuccessListener { snaps ->
            for (snapBug in snaps.children){
                val title= snapBug.child("title").value.toString()
                val body = snapBug.child("description").value.toString()
                // A report is a duplicate only when both title and description match exactly. The
                // same title with different text is still pushed.
                if(title==states.queryState.value&&
                    body==states.newAmbValueState.value){
                    states.bugProgressState.value=BugNotifications.SameBugExists
                    // Returns from the listener lambda only, leaving SameBugExists set and writing
                    // nothing.
                    return@addOnSuccessListener
                }
            }
            // New reports always start as Pending and carry no reply field.
            val bug = mapOf(
                "title" to states.queryState.value,
                "description" to states.newAmbValueState.value,
                "status" to BugStatus.Pending.toString(),
            )

            // push() creates a new unique child key, so reports never overwrite each other.
            bugsRef.push().setValue(bug)
                .addOnSuccessListener {
                    states.bugProgressState.value=BugNotifications.Success
                    // Inputs are cleared only on success, so a failed submit keeps the text for
                    // another try.
                    states.queryState.value=""
                    states.newAmbValueState.value=""
                }
                .addOnFailureListener {
                    states.bugProgressState.value=BugNotifications.Failure
                }
        }.addOnFailureListener {
            // Covers failure of the initial duplicate-check read.
            states.bugProgressState.value=BugNotifications.Failure
        }
    }

    /**
     * The current route gets the tertiary colour and all others get primary, changing over 500 ms.
     */
    @Composable
    internal fun animatedRouteColor(thisRoute: Routes, currentRoute: MutableState<Routes>)
    = animateColorAsState(targetValue =
    if(currentRoute.value==thisRoute)MaterialTheme.colorScheme.tertiary else
        MaterialTheme.colorScheme.primary,
        animationSpec = tween(500),
        label = "",
    )

    /**
     * Writing through the state makes anything that reads ambiatorState see the new Ambiator.
     */
    private fun setAmbiator(ambiatorState: MutableState<Ambiator>, ambiator: Ambiator) {
        ambiatorState.value=ambiator
    }

    /**
     * Keeps bugState in step with the bugs node. The listener fires with current data and again on
     * each change.
     */
    private fun bindBugListener(bugsRef: DatabaseReference, states: States) {
        bugsRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                    // Each update rebuilds the list from scratch, so removed bugs disappear.
                    // Progress shows Connecting until the rebuild ends.
                    states.bugProgressState.value=BugNotifications.Connecting
                    states.bugState.value=listOf()

                    for (child in snapshot.children) {
                        // A missing field's value is null, and Kotlin's null toString gives the
                        // string "null". Reports made by sendBug therefore show reply as "null".
                        states.bugState.value+=Bug(
                            child.child("title").value.toString(),
                            child.child("description").value.toString(),
                            child.child("status").value.toString(),
                            child.child("reply").value.toString()
                        )
                    }
                    states.bugProgressState.value=BugNotifications.Success
            }

            // On a cancelled listen the list keeps its last contents and only the status changes.
            override fun onCancelled(error: DatabaseError) {
                states.bugProgressState.value=BugNotifications.Failure
            }

        })
    }

}
